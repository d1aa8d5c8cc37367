/*
 * Holds one static setter that assigns a ViewModelFactory directly to a ChordProgressionFragment
 * field, with no null check and no state of its own.
 */
package com.ixbevik.spark.songdetail;

import app.di.ViewModelFactory;

public abstract class ChordProgressionInjector {
    /** Injects the view-model factory into ChordProgressionFragment. */
    public static void injectPresenter(ChordProgressionFragment chordProgressionFragment, ViewModelFactory viewModelFactory) {
        chordProgressionFragment.viewModelFactory = viewModelFactory;
    }
}
