/*
 * Sets the settingSource field of a DeviceSmartOutFragment to the given SparkMiniSettingSource,
 * replacing any earlier value; null is stored as given.
 */
package app.devices;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingSource;
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceSmartOutFragment;

public abstract class DeviceSmartOutFragmentInjector {
    public static void inject(DeviceSmartOutFragment object, SparkMiniSettingSource sparkMiniSettingSource) {
        object.settingSource = sparkMiniSettingSource;
    }
}
