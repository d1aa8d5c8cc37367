package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface RecordingInjector extends AndroidInjector {

    /**
     * Generator to generate {@see RecordingInjector}
     */
    interface RecordingInjectorBuilder extends AndroidInjector.Factory {
    }
}
