/*
 * Three independent setters that give a SparkMiniDebugFragment its ConnectivityModel,
 * JamUpDeviceFinder and a SparkMiniSettingsSource stored as hardwareInfoSource. Each writes a
 * single field and reads none, so they can be called in any order.
 */
package app.jam;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import com.ixbevik.spark.architecture.service.ConnectivityModel;
import com.ixbevik.spark.architecture.view.fragment.menu.SparkMiniDebugFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class SparkMiniDebugFieldSetter {

  public static void setConnectivityModel(SparkMiniDebugFragment instance,
      ConnectivityModel connectivityModel) {
    instance.connectivityModel = connectivityModel;
  }

  public static void setDeviceFinder(SparkMiniDebugFragment instance,
      JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }

  /**
   * The same SparkMiniSettingsSource type is stored under other field names elsewhere, such as
   * dataSource and deviceSource.
   */
  public static void setHardwareInfoSource(SparkMiniDebugFragment instance,
      SparkMiniSettingsSource hardwareInfoSource) {
    instance.hardwareInfoSource = hardwareInfoSource;
  }
}
