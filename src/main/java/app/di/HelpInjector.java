package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface HelpInjector extends AndroidInjector {

    /**
     * Generator to generate {@see HelpInjector}
     */
    interface HelpInjectorBuilder extends AndroidInjector.Factory {
    }
}
