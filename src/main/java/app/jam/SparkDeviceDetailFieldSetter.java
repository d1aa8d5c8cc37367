/*
 * Stores a SparkMiniSettingsSource in SparkDeviceDetailFragment's dataSource field by plain
 * assignment, with nothing checked or triggered.
 */
package app.jam;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import com.ixbevik.spark.architecture.view.fragment.menu.SparkDeviceDetailFragment;

public abstract class SparkDeviceDetailFieldSetter {

  public static void setDataSource(SparkDeviceDetailFragment instance,
      SparkMiniSettingsSource dataSource) {
    instance.dataSource = dataSource;
  }
}
