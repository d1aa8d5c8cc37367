/*
 * Stores a JamUpDeviceFinder in a MenuAdapterItem's deviceFinder field, replacing any earlier
 * value.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.MenuAdapterItem;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class MenuAdapterInjector {
    public static void inject(MenuAdapterItem object, JamUpDeviceFinder jamUpDeviceFinder) {
        object.deviceFinder = jamUpDeviceFinder;
    }
}
