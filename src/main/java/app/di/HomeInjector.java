package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface HomeInjector extends AndroidInjector {

    /**
     * Generator to generate {@see HomeInjector}
     */
    interface HomeInjectorBuilder extends AndroidInjector.Factory {
    }
}
