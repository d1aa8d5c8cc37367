/*
 * Assigns a JamUpDeviceFinder to a DeviceAutoShutDownFragment's deviceFinder field; a second call
 * replaces the first value.
 */
package app.jam;

import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoShutDownFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class DeviceAutoShutDownFieldSetter {

  public static void setDeviceFinder(DeviceAutoShutDownFragment instance,
      JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }
}
