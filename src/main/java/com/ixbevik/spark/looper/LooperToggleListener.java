/*
 * Callback notified with the new enabled state whenever something is toggled.
 */
package com.ixbevik.spark.looper;

public interface LooperToggleListener {

    void onToggled(boolean enable);
}
