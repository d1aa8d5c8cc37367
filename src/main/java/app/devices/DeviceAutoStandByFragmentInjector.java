/*
 * Stores a JamUpDeviceFinder in a DeviceAutoStandByFragment's deviceFinder field, overwriting any
 * earlier value; null is stored as given.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoStandByFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class DeviceAutoStandByFragmentInjector {
    public static void inject(DeviceAutoStandByFragment object, JamUpDeviceFinder jamUpDeviceFinder) {
        object.deviceFinder = jamUpDeviceFinder;
    }
}
