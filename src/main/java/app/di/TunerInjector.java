package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface TunerInjector extends AndroidInjector {

    /**
     * Generator to generate {@see TunerInjector}
     */
    interface TunerInjectorBuilder extends AndroidInjector.Factory {
    }
}
