/*
 * Drives a PGWaver animation: each run advances one frame, then reposts itself on the view's
 * animation timeline, so frames continue without an outside loop.
 */
package com.ixbevik.spark.utilities;

import androidx.core.view.ViewCompat;

public final class WaverFrameCallback implements Runnable {
    final PGWaver waver;

    WaverFrameCallback(PGWaver pGWaver) {
        this.waver = pGWaver;
    }

    @Override
    public void run() {
        this.waver.advanceFrame();
        // Re-schedule for the next animation frame.
        ViewCompat.postOnAnimation(this.waver, this);
    }
}
