/*
 * Assigns a ViewModelFactory to the SavedSongsFragment field named helper; nothing else happens.
 */
package app.jam;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.menu.SavedSongsFragment;

public abstract class InstrumentFieldSetter {

  public static void setHelper(SavedSongsFragment instance, ViewModelFactory helper) {
    instance.helper = helper;
  }
}
