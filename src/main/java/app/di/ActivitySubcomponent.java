/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

/**
 * ActivitySubcomponent
 */
public interface ActivitySubcomponent extends AndroidInjector {
	interface ActivitySubcomponentBuilder extends AndroidInjector.Factory {
	}
}
