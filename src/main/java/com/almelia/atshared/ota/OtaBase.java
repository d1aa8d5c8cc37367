/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.almelia.atshared.ota;

public abstract class OtaBase {
}
