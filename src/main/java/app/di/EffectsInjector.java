package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface EffectsInjector extends AndroidInjector {


    /**
     * Generator to generate {@see EffectsInjector}
     */
    interface EffectsInjectorBuilder extends AndroidInjector.Factory {

    }
}
