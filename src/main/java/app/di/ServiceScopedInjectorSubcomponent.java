/*
 * AndroidInjector subcomponent with a nested Factory; neither declares members of its own.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface ServiceScopedInjectorSubcomponent extends AndroidInjector {
    interface Factory extends AndroidInjector.Factory {

    }
}
