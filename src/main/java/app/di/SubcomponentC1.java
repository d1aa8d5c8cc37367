/*
 * Declares an AndroidInjector subcomponent, with a nested Builder extending
 * AndroidInjector.Factory.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface SubcomponentC1 extends AndroidInjector {
    interface Builder extends AndroidInjector.Factory {
    }
}
