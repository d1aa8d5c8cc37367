/*
 * setFragmentField assigns the ViewModelFactory directly to ChordEditFragment's viewModelFactory
 * field, without checks.
 */
package app.velvanix;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.song.ChordEditFragment;

public abstract class SongFragmentInjector {

  public static void setFragmentField(ChordEditFragment fragment, ViewModelFactory factory) {
    fragment.viewModelFactory = factory;
  }
}
