/*
 * Exposes an enabled flag that callers can both read and set.
 */
package com.ixbevik.spark.utilities;

public interface Switchable {
    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean z);
}
