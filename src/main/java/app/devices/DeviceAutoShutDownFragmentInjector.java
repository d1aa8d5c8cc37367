/*
 * Stores a JamUpDeviceFinder in a DeviceAutoShutDownFragment's deviceFinder field, overwriting any
 * earlier value; null is stored as given.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoShutDownFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class DeviceAutoShutDownFragmentInjector {
    public static void inject(DeviceAutoShutDownFragment object, JamUpDeviceFinder jamUpDeviceFinder) {
        object.deviceFinder = jamUpDeviceFinder;
    }
}
