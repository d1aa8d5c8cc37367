package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface PlayerInjector extends AndroidInjector {


    /**
     * Generator to generate {@see PlayerInjector}
     */
    interface PlayerInjectorBuilder extends AndroidInjector.Factory {

    }
}
