/*
 * Stores a SparkMiniSettingsSource in DeviceEQScenarioFragment's field named repository, with no
 * other effect.
 */
package app.jam;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceEQScenarioFragment;

public abstract class DeviceEQScenarioFieldSetter {

  public static void setRepository(DeviceEQScenarioFragment instance, SparkMiniSettingsSource repository) {
    instance.repository = repository;
  }
}
