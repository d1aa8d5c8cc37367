/*
 * Assigns a ViewModelFactory to MusicPlatformTrackListFragment's viewModelFactory field by plain
 * assignment, replacing any earlier value.
 */
package app.jam;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.menu.MusicPlatformTrackListFragment;

public abstract class MusicPlatformTrackFieldSetter {

  public static void setViewModelFactory(MusicPlatformTrackListFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
