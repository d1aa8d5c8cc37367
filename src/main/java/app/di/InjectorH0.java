/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface InjectorH0 extends AndroidInjector {

    public interface InjectorH0Builder extends AndroidInjector.Factory {}

}
