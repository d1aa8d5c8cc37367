package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface CloudInjector extends AndroidInjector {

    /**
     * Generator to generate {@see CloudInjector}
     */
    interface CloudInjectorBuilder extends AndroidInjector.Factory {
    }
}
