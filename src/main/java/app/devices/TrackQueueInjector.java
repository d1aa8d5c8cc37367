/*
 * Stores a ViewModelFactory in a SaveOverwriteDialogFragment's viewModelFactory field.
 */
package app.devices;

import app.di.ViewModelFactory;

public abstract class TrackQueueInjector {
    public static void inject(SaveOverwriteDialogFragment object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
