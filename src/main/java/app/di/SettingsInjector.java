package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface SettingsInjector extends AndroidInjector {


    /**
     * Generator to generate {@see SettingsInjector}
     */
    interface SettingsInjectorBuilder extends AndroidInjector.Factory {

    }
}
