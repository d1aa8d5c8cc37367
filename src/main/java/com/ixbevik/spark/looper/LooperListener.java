package com.ixbevik.spark.looper;

/**
 * Callback telling a listener whether looper playback is now running.
 */
public interface LooperListener {

    void onPlaybackChanged(boolean isPlaying);
}
