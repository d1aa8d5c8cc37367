package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface TutorialInjector extends AndroidInjector {

    /**
     * Generator to generate {@see TutorialInjector}
     */
    interface TutorialInjectorBuilder extends AndroidInjector.Factory {
    }
}
