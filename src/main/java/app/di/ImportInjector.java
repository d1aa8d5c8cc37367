package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface ImportInjector extends AndroidInjector {


    /**
     * Generator to generate {@see ImportInjector}
     */
    interface ImportInjectorBuilder extends AndroidInjector.Factory {

    }
}
