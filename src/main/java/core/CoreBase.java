/*
 * Empty abstract base that only inherits BillingDataSource's behaviour.
 */
package core;

import billing.BillingDataSource;

public abstract class CoreBase extends BillingDataSource {
}
