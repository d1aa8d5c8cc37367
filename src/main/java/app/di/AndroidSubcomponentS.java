/*
 * Dagger injector interface whose nested Builder adds nothing to AndroidInjector.Factory.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface AndroidSubcomponentS extends AndroidInjector {
  public interface Builder extends AndroidInjector.Factory {
  }
}
