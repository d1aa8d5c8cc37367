package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface ExportInjector extends AndroidInjector {


    /**
     * Generator to generate {@see ExportInjector}
     */
    interface ExportInjectorBuilder extends AndroidInjector.Factory {

    }
}
