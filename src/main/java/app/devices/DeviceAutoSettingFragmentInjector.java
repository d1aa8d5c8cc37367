/*
 * Sets the settingSource field of a DeviceAutoSettingFragment to the given SparkMiniSettingSource,
 * replacing any earlier value.
 */
package app.devices;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingSource;
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoSettingFragment;

public abstract class DeviceAutoSettingFragmentInjector {
    public static void inject(DeviceAutoSettingFragment object, SparkMiniSettingSource sparkMiniSettingSource) {
        // No check is made, so a null argument is stored as given.
        object.settingSource = sparkMiniSettingSource;
    }
}
