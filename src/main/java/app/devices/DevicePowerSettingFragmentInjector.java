/*
 * Sets the settingSource field of a DevicePowerSettingFragment to the given
 * SparkMiniSettingSource, replacing any earlier value; null is stored as given.
 */
package app.devices;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingSource;
import com.ixbevik.spark.architecture.view.fragment.menu.DevicePowerSettingFragment;

public abstract class DevicePowerSettingFragmentInjector {
    public static void inject(DevicePowerSettingFragment object, SparkMiniSettingSource sparkMiniSettingSource) {
        object.settingSource = sparkMiniSettingSource;
    }
}
