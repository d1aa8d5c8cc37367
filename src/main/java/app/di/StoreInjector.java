package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface StoreInjector extends AndroidInjector {

    /**
     * Generator to generate {@see StoreInjector}
     */
    interface StoreInjectorBuilder extends AndroidInjector.Factory {

    }
}
