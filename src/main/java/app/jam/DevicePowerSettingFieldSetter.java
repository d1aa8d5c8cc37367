/*
 * Stores a SparkMiniSettingsSource in DevicePowerSettingFragment's deviceSource field by plain
 * assignment, with nothing else done.
 */
package app.jam;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import com.ixbevik.spark.architecture.view.fragment.menu.DevicePowerSettingFragment;

public abstract class DevicePowerSettingFieldSetter {

  public static void setDeviceSource(DevicePowerSettingFragment instance,
      SparkMiniSettingsSource deviceSource) {
    instance.deviceSource = deviceSource;
  }
}
