/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface InjectorB1 extends AndroidInjector {

    public interface InjectorB1Builder extends AndroidInjector.Factory {}

}
