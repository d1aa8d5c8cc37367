package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface ShareInjector extends AndroidInjector {


    /**
     * Generator to generate {@see ShareInjector}
     */
    interface ShareInjectorBuilder extends AndroidInjector.Factory {

    }
}
