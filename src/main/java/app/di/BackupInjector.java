package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface BackupInjector extends AndroidInjector {


    /**
     * Generator to generate {@see BackupInjector}
     */
    interface BackupInjectorBuilder extends AndroidInjector.Factory {

    }
}
