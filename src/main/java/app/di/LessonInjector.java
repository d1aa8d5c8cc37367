package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface LessonInjector extends AndroidInjector {

    /**
     * Generator to generate {@see LessonInjector}
     */
    interface LessonInjectorBuilder extends AndroidInjector.Factory {
    }
}
