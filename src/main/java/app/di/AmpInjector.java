package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface AmpInjector extends AndroidInjector {


    /**
     * Generator to generate {@see AmpInjector}
     */
    interface AmpInjectorBuilder extends AndroidInjector.Factory {

    }
}
