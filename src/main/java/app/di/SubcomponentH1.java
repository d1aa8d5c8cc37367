/*
 * Declares an AndroidInjector subcomponent whose nested Builder extends AndroidInjector.Factory.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface SubcomponentH1 extends AndroidInjector {

    interface Builder extends AndroidInjector.Factory {
    }
}
