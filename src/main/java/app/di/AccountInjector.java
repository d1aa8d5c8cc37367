package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface AccountInjector extends AndroidInjector {

    /**
     * Generator to generate {@see AccountInjector}
     */
    interface AccountInjectorBuilder extends AndroidInjector.Factory {
    }
}
