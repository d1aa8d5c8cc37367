/*
 * Drives a PGWaver one frame at a time: each run advances the waver and reposts itself for the
 * next animation frame.
 */
package com.ixbevik.spark.utilities;

import androidx.core.view.ViewCompat;

public final class WaveAnimationRunnable implements Runnable {
    final PGWaver waver;

    WaveAnimationRunnable(PGWaver p) {
        this.waver = p;
    }

    @Override
    public final void run() {
        this.waver.advance();
        // Reposting itself keeps the loop going on every frame until this callback is removed from
        // the view.
        ViewCompat.postOnAnimation(this.waver, this);
    }
}
