/*
 * Six static setters, each writing one field of an existing DeviceDetailFragment from a supplied
 * dependency. Each method writes a different field, so they can run in any order, and calling one
 * again replaces the earlier value. Nothing is checked, so a null argument is stored as given.
 */
package app.devices;

import storage.DevicePreferenceStorage;

import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceDetailFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

import app.di.ViewModelFactory;

import repository.PresetStore;

public abstract class DeviceDetailFragmentInjector {
    public static void injectEvreTia(DeviceDetailFragment object, PGEvreTia PGEvreTia) {
        object.evreTia = PGEvreTia;
    }

    public static void injectDeviceFinder(DeviceDetailFragment object, JamUpDeviceFinder jamUpDeviceFinder) {
        object.deviceFinder = jamUpDeviceFinder;
    }

    /**
     * The DevicePreferenceStorage argument is written to the devicePreferenceStorage field.
     */
    public static void injectUpdater(DeviceDetailFragment object, DevicePreferenceStorage devicePreferenceStorage) {
        object.devicePreferenceStorage = devicePreferenceStorage;
    }

    public static void injectRepository(DeviceDetailFragment object, SavedDeviceRepository savedDeviceRepository) {
        object.savedDeviceRepository = savedDeviceRepository;
    }

    /**
     * The PresetStore argument is written to the userProfileRepository field, which must therefore
     * accept a PresetStore.
     */
    public static void injectPresets(DeviceDetailFragment object, PresetStore presetStore) {
        object.userProfileRepository = presetStore;
    }

    /**
     * The ViewModelFactory is written to viewModelFactory.
     */
    public static void injectResources(DeviceDetailFragment object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
