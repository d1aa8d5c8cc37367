package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface ToneInjector extends AndroidInjector {


    /**
     * Generator to generate {@see ToneInjector}
     */
    interface ToneInjectorBuilder extends AndroidInjector.Factory {

    }
}
