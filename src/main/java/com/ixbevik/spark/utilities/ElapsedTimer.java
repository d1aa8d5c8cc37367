/*
 * Measures one interval with System.nanoTime. start() records the start instant, stop() stores the
 * elapsed time in whole milliseconds, and getElapsedSeconds() converts that stored value to
 * seconds.
 */
package com.ixbevik.spark.utilities;

import java.util.concurrent.TimeUnit;

public final class ElapsedTimer {
    private long startNanos;
    private long elapsedMillis;

    private final long diff(long fromNano, long toNano) {
        return toNano - fromNano;
    }

    public final float getElapsedSeconds() {
        return elapsedMillis / 1000f;
    }

    public final void start() {
        this.startNanos = System.nanoTime();
    }

    public final void stop() {
        long stopNano;
        // If start() was never called, startNanos is still 0, so stop() returns and leaves the
        // previous result untouched.
        if (this.startNanos == 0L) {
            return;
        }
        stopNano = System.nanoTime();
        long interval = this.diff(this.startNanos, stopNano);
        // toMillis truncates: 1,999,999 ns becomes 1 ms, which reads back as 0.001 s.
        this.elapsedMillis = TimeUnit.NANOSECONDS.toMillis(interval);
    }
}
