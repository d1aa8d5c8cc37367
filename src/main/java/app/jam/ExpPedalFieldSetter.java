/*
 * Static setters that give an ExpPedalSettingFragment its device finder, foot-switch repository
 * and analog port source. Each writes one field and nothing else, so their order does not matter.
 */
package app.jam;

import app.repository.FootSwitchRepository;

import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.architecture.view.fragment.menu.ExpPedalSettingFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class ExpPedalFieldSetter {

  public static void setDeviceFinder(ExpPedalSettingFragment instance,
      JamUpDeviceFinder deviceFinder) {
    instance.deviceFinder = deviceFinder;
  }

  public static void setFootSwitchRepository(ExpPedalSettingFragment instance,
      FootSwitchRepository footSwitchRepository) {
    instance.footSwitchRepository = footSwitchRepository;
  }

  /**
   * Takes the same AnalogPortSource type that ControlDetailFieldSetter stores under this field
   * name.
   */
  public static void setHardwareSparkControlSource(ExpPedalSettingFragment instance,
      AnalogPortSource hardwareSparkControlSource) {
    instance.hardwareSparkControlSource = hardwareSparkControlSource;
  }
}
