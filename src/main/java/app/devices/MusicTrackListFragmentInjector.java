/*
 * Stores a ViewModelFactory in a MusicPlatformTrackListFragment's viewModelFactory field,
 * overwriting any earlier value; null stays null.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.MusicPlatformTrackListFragment;

import app.di.ViewModelFactory;

public abstract class MusicTrackListFragmentInjector {
    public static void inject(MusicPlatformTrackListFragment object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
