package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface SearchInjector extends AndroidInjector {

    /**
     * Generator to generate {@see SearchInjector}
     */
    interface SearchInjectorBuilder extends AndroidInjector.Factory {

    }
}
