/*
 * Assigns a ViewModelFactory to SavedSongsMigrationFragment's viewModelFactory field, overwriting
 * any value from an earlier call.
 */
package app.jam;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.menu.SavedSongsMigrationFragment;

public abstract class KeyboardFieldSetter {

  public static void setViewModelFactory(SavedSongsMigrationFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
