/*
 * setValue stores the factory directly in the fragment's viewModelFactory field.
 */
package app.velvanix;

import app.di.ViewModelFactory;

public abstract class ValueInjector {

  public static void setValue(VelvaNixFragment velvaNixFragment, ViewModelFactory factory) {
    velvaNixFragment.viewModelFactory = factory;
  }
}
