/*
 * Declares a raw AndroidInjector subcomponent whose Builder adds nothing to
 * AndroidInjector.Factory.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface InjectorSubcomponentTwentyTwo extends AndroidInjector {

    interface Builder extends AndroidInjector.Factory {}
}
