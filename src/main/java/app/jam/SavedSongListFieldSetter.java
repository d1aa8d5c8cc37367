/*
 * Assigns a ViewModelFactory to SavedSongListFragment's viewModelFactory field, replacing any
 * value stored by an earlier call.
 */
package app.jam;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.menu.SavedSongListFragment;

public abstract class SavedSongListFieldSetter {

  public static void setViewModelFactory(SavedSongListFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
