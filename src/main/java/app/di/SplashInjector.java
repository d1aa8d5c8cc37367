package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface SplashInjector extends AndroidInjector {

    /**
     * Generator to generate {@see SplashInjector}
     */
    interface SplashInjectorBuilder extends AndroidInjector.Factory {

    }
}
