package com.rmsl.juce;

import android.content.Context;

/**
 * Stand-in for the JUCE framework's Java glue class, which the native audio engines (LiveJam,
 * the MIDI renderer) ship with: their native JUCE code can't be had here, so there is no JUCE
 * runtime to start and initialising it does nothing.
 */
public final class Java {
    private Java() {
    }

    public static void initialiseJUCE(Context appContext) {
    }
}
