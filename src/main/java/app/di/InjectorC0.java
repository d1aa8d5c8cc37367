/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface InjectorC0 extends AndroidInjector {

    public interface InjectorC0Builder extends AndroidInjector.Factory {}

}
