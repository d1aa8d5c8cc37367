/*
 * Callback receiving a billing result and a raw details list; the adapter in this package passes
 * null.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface SkuDetailsListener {
    void onSkuDetailsResponse(BillingResult billingResult,
            List skuDetailsList);
}
