/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface ContentSubcomponent extends AndroidInjector {
    public interface ContentSubcomponentBuilder extends AndroidInjector.Factory {
    }
}
