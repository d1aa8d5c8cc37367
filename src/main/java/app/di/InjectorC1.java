/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface InjectorC1 extends AndroidInjector {

    public interface InjectorC1Builder extends AndroidInjector.Factory {}

}
