/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface InjectorK extends AndroidInjector {

    public interface InjectorKBuilder extends AndroidInjector.Factory {}

}
