/*
 * Relays lifecycle events to the Jam it wraps: callMethods skips the catch-all dispatch and maps
 * only ON_PAUSE to jam.onBackground, while every other event does nothing.
 */
package com.ixbevik.spark;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class Jam_LifecycleAdapter implements GeneratedAdapter {
    final Jam jam;

    Jam_LifecycleAdapter(Jam jam) {
        this.jam = jam;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            // With no logger the call always runs; otherwise it runs only when approveCall returns
            // true for the name and kind given.
            if (!hasLogger || logger.approveCall("onBackground", 1)) {
                this.jam.onBackground();
            }
        }
    }
}
