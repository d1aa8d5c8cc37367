/*
 * Assigns a ViewModelFactory to JamSavedSongOverwriteFragment's viewModelFactory field,
 * overwriting any earlier value.
 */
package app.jam;

import app.di.ViewModelFactory;

public abstract class SwitchFieldSetter {

  public static void setViewModelFactory(JamSavedSongOverwriteFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
