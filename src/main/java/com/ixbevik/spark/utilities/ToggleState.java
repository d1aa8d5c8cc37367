/*
 * Readable and writable enabled flag for something that can be switched on or off.
 */
package com.ixbevik.spark.utilities;

public interface ToggleState {

    boolean isEnabled();

    void setEnabled(boolean activeState);
}
