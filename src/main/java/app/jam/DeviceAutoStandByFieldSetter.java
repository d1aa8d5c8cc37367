/*
 * Assigns a JamUpDeviceFinder to a DeviceAutoStandByFragment's deviceFinder field; a second call
 * replaces the first value.
 */
package app.jam;

import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoStandByFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class DeviceAutoStandByFieldSetter {

  public static void setDeviceFinder(DeviceAutoStandByFragment instance,
      JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }
}
