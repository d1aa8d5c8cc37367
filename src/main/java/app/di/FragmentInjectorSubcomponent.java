package app.di;

import dagger.android.AndroidInjector;

/**
 * AndroidInjector subcomponent with a nested Factory; neither declares members of its own.
 */
public interface FragmentInjectorSubcomponent extends AndroidInjector {
    interface Factory extends AndroidInjector.Factory {

    }
}
