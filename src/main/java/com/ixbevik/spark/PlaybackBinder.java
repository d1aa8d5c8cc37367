/*
 * Stores the given ApiClient in the fragment's metronomeEventTracker field, overwriting whatever
 * that field held before.
 */
package com.ixbevik.spark;

import api.ApiClient;

public abstract class PlaybackBinder {

    public static void bindSource(BpmFragment fragment, ApiClient client) {
        fragment.metronomeEventTracker = client;
    }
}
