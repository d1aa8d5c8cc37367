/*
 * Stores a SparkMiniSettingsSource in DeviceAutoSettingFragment's dataSource field by plain
 * assignment, with nothing checked or triggered.
 */
package app.jam;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoSettingFragment;

public abstract class DeviceAutoSettingFieldSetter {

  public static void setDataSource(DeviceAutoSettingFragment instance,
      SparkMiniSettingsSource dataSource) {
    instance.dataSource = dataSource;
  }
}
