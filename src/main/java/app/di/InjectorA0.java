/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface InjectorA0 extends AndroidInjector {

    public interface InjectorA0Builder extends AndroidInjector.Factory {}

}
