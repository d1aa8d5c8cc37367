/*
 * Stores a ViewModelFactory in a JamSavedSongFragment's viewModelFactory field, overwriting any
 * earlier value; null is stored as given.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.JamSavedSongFragment;

import app.di.ViewModelFactory;

public abstract class JamSavedSongFragmentInjector {
    public static void inject(JamSavedSongFragment object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
