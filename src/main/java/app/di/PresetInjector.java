package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface PresetInjector extends AndroidInjector {


    /**
     * Generator to generate {@see PresetInjector}
     */
    interface PresetInjectorBuilder extends AndroidInjector.Factory {

    }
}
