package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface DrumInjector extends AndroidInjector {


    /**
     * Generator to generate {@see DrumInjector}
     */
    interface DrumInjectorBuilder extends AndroidInjector.Factory {

    }
}
