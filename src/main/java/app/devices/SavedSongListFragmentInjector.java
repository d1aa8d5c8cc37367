/*
 * Stores a ViewModelFactory in a SavedSongListFragment's viewModelFactory field, overwriting any
 * earlier value; null stays null.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.SavedSongListFragment;

import app.di.ViewModelFactory;

public abstract class SavedSongListFragmentInjector {
    public static void inject(SavedSongListFragment object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
