/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface InjectorL0 extends AndroidInjector {

    public interface InjectorL0Builder extends AndroidInjector.Factory {}

}
