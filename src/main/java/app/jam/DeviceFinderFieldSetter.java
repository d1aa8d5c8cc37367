/*
 * Assigns a JamUpDeviceFinder to AddDeviceFragment's deviceFinder field; AddDeviceFragment is its
 * only target.
 */
package app.jam;

import com.ixbevik.spark.architecture.view.fragment.menu.AddDeviceFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class DeviceFinderFieldSetter {

  public static void setDeviceFinder(AddDeviceFragment instance, JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }
}
