/*
 * Five static setters that write the dependencies of an existing DeviceMenuView: the PGEvreTia,
 * device finder, telemetry client, preset store and view model factory. Each writes its own field,
 * so call order does not matter. A repeated call overwrites the earlier value, and null is stored
 * as given.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.DeviceMenuView;
import com.ixbevik.spark.ble.JamUpDeviceFinder;
import com.ixbevik.spark.evretia.PGEvreTia;

import app.di.ViewModelFactory;

import repository.PresetStore;

import telemetry.TelemetryClient;

public abstract class EvreTiaFragmentInjector {
    public static void injectEvreTia(DeviceMenuView object, PGEvreTia PGEvreTia) {
        object.evreTia = PGEvreTia;
    }

    public static void injectDeviceFinder(DeviceMenuView object, JamUpDeviceFinder jamUpDeviceFinder) {
        object.deviceFinder = jamUpDeviceFinder;
    }

    /**
     * The TelemetryClient lands in telemetryClient.
     */
    public static void injectTelemetry(DeviceMenuView object, TelemetryClient telemetryClient) {
        object.telemetryClient = telemetryClient;
    }

    /**
     * The PresetStore is stored in presetStore.
     */
    public static void injectPresets(DeviceMenuView object, PresetStore presetStore) {
        object.presetStore = presetStore;
    }

    public static void injectResources(DeviceMenuView object, ViewModelFactory viewModelFactory) {
        object.viewModelFactory = viewModelFactory;
    }
}
