package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface ProfileInjector extends AndroidInjector {

    /**
     * Generator to generate {@see ProfileInjector}
     */
    interface ProfileInjectorBuilder extends AndroidInjector.Factory {

    }
}
