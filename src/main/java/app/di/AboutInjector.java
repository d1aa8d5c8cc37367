package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface AboutInjector extends AndroidInjector {


    /**
     * Generator to generate {@see AboutInjector}
     */
    interface AboutInjectorBuilder extends AndroidInjector.Factory {

    }
}
