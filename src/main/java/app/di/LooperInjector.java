package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface LooperInjector extends AndroidInjector {


    /**
     * Generator to generate {@see LooperInjector}
     */
    interface LooperInjectorBuilder extends AndroidInjector.Factory {

    }
}
