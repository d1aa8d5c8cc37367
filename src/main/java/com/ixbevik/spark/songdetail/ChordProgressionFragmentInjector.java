/*
 * Writes the given view-model factory into a ChordProgressionFragment's field: a single direct
 * assignment with no validation.
 */
package com.ixbevik.spark.songdetail;

import app.di.ViewModelFactory;

public abstract class ChordProgressionFragmentInjector {
    public static void injectState(ChordProgressionFragment chordProgressionFragment, ViewModelFactory viewModelFactory) {
        chordProgressionFragment.viewModelFactory = viewModelFactory;
    }
}
