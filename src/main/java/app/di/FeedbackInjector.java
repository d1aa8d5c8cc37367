package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface FeedbackInjector extends AndroidInjector {

    /**
     * Generator to generate {@see FeedbackInjector}
     */
    interface FeedbackInjectorBuilder extends AndroidInjector.Factory {

    }
}
