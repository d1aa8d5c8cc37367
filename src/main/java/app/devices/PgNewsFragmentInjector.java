/*
 * Stores a ViewModelFactory in a PgNewsFragment's viewModelFactory field, replacing any earlier
 * value.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.PgNewsFragment;

import app.di.ViewModelFactory;

public abstract class PgNewsFragmentInjector {
    public static void inject(PgNewsFragment object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
