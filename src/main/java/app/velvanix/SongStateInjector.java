/*
 * setSongState writes the ViewModelFactory straight into TimelineSongsFragment's viewModelFactory
 * field, without checks.
 */
package app.velvanix;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.song.TimelineSongsFragment;

public abstract class SongStateInjector {

  public static void setSongState(TimelineSongsFragment fragment, ViewModelFactory factory) {
    fragment.viewModelFactory = factory;
  }
}
