package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface PricingInjector extends AndroidInjector {

    /**
     * Generator to generate {@see PricingInjector}
     */
    interface PricingInjectorBuilder extends AndroidInjector.Factory {

    }
}
