package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface MetronomeInjector extends AndroidInjector {


    /**
     * Generator to generate {@see MetronomeInjector}
     */
    interface MetronomeInjectorBuilder extends AndroidInjector.Factory {

    }
}
