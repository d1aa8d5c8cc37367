/*
 * Stores a SparkMiniSettingsSource in DeviceSmartOutFragment's field named sourceRepository by
 * plain assignment, with nothing else done.
 */
package app.jam;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceSmartOutFragment;

public abstract class DeviceSmartOutFieldSetter {

  public static void setSourceRepository(DeviceSmartOutFragment instance,
      SparkMiniSettingsSource sourceRepository) {
    instance.sourceRepository = sourceRepository;
  }
}
