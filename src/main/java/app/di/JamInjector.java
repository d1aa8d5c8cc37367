package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface JamInjector extends AndroidInjector {


    /**
     * Generator to generate {@see JamInjector}
     */
    interface JamInjectorBuilder extends AndroidInjector.Factory {

    }
}
