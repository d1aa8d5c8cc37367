package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface LoginInjector extends AndroidInjector {

    /**
     * Generator to generate {@see LoginInjector}
     */
    interface LoginInjectorBuilder extends AndroidInjector.Factory {
    }
}
