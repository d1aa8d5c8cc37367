package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface DeviceInjector extends AndroidInjector {

    /**
     * Generator to generate {@see DeviceInjector}
     */
    interface DeviceInjectorBuilder extends AndroidInjector.Factory {

    }
}
