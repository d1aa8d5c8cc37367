/*
 * Assigns a ViewModelFactory to PgNewsFragment's viewModelFactory field, replacing any earlier
 * value.
 */
package app.jam;

import app.di.ViewModelFactory;

import com.ixbevik.spark.architecture.view.fragment.menu.PgNewsFragment;

public abstract class PgNewsFieldSetter {

  public static void setViewModelFactory(PgNewsFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
