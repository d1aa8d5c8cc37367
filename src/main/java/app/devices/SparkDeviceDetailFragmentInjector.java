/*
 * Sets the settingSource field of a SparkDeviceDetailFragment to the given SparkMiniSettingSource,
 * replacing any earlier value; null is stored as given.
 */
package app.devices;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingSource;
import com.ixbevik.spark.architecture.view.fragment.menu.SparkDeviceDetailFragment;

public abstract class SparkDeviceDetailFragmentInjector {
    public static void inject(SparkDeviceDetailFragment object, SparkMiniSettingSource sparkMiniSettingSource) {
        object.settingSource = sparkMiniSettingSource;
    }
}
