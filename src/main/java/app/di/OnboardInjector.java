package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface OnboardInjector extends AndroidInjector {

    /**
     * Generator to generate {@see OnboardInjector}
     */
    interface OnboardInjectorBuilder extends AndroidInjector.Factory {
    }
}
