/*
 * Two independent setters fill a BackupPresetsFragment's cloudRepository and viewModelFactory
 * fields; either may run first, and a repeat call overwrites.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.BackupPresetsFragment;

import app.di.ViewModelFactory;

import cloud.CloudRepository;

public abstract class MenuSettingsInjector {
    /**
     * The CloudRepository is written to cloudRepository.
     */
    public static void injectPlayer(BackupPresetsFragment object, CloudRepository cloudRepository) {
        object.cloudRepository = cloudRepository;
    }

    public static void injectResources(BackupPresetsFragment object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
