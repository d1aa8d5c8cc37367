/*
 * Times the span from start to stop with System.nanoTime, keeping whole milliseconds; for example,
 * 1,500,000,000 ns becomes 1500 ms, read as 1.5 s.
 */
package com.ixbevik.spark.utilities;

import java.util.concurrent.TimeUnit;

public final class StopWatch {
    private long startTime;
    private long elapsedMillis = 0;

    private final long elapsed(long end, long start) {
        return end - start;
    }

    public final float getSeconds() {
        return ((float) this.elapsedMillis) / 1000.0f;
    }

    public final void start() {
        this.startTime = System.nanoTime();
    }

    public final void stop() {
        // Without a prior start this returns early, so getSeconds keeps reporting the previous
        // value.
        if (this.startTime == 0) {
            return;
        }
        this.elapsedMillis = TimeUnit.NANOSECONDS.toMillis(elapsed(System.nanoTime(), this.startTime));
    }
}
