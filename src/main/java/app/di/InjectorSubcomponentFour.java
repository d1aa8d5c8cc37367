/*
 * Raw AndroidInjector subcomponent; its nested Builder only extends AndroidInjector.Factory.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface InjectorSubcomponentFour extends AndroidInjector {

    interface Builder extends AndroidInjector.Factory {}
}
