/*
 * Assigns a ViewModelFactory to JamSavedSongFragment's viewModelFactory field, overwriting any
 * value from an earlier call.
 */
package app.jam;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.menu.JamSavedSongFragment;

public abstract class JamSavedSongFieldSetter {

  public static void setViewModelFactory(JamSavedSongFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
