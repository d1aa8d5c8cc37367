package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface LibraryInjector extends AndroidInjector {

    /**
     * Generator to generate {@see LibraryInjector}
     */
    interface LibraryInjectorBuilder extends AndroidInjector.Factory {

    }
}
