/*
 * Assigns a ViewModelFactory to PlaylistsMigrationFragment's viewModelFactory field, overwriting
 * any value from an earlier call.
 */
package app.jam;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.menu.PlaylistsMigrationFragment;

public abstract class MenuHostFieldSetter {

  public static void setViewModelFactory(PlaylistsMigrationFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
