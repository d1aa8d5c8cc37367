package app.di;

import dagger.android.AndroidInjector;

/**
 * Injector to inject dependencies in its target.
 */
public interface EditorInjector extends AndroidInjector {

    /**
     * Generator to generate {@see EditorInjector}
     */
    interface EditorInjectorBuilder extends AndroidInjector.Factory {

    }
}
