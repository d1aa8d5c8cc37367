/*
 * Three setters fill a SparkMiniDebugFragment with its ConnectivityModel, JamUpDeviceFinder and
 * SparkMiniSettingSource. Each writes its own field, so call order is free, and repeating a call
 * overwrites.
 */
package app.devices;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingSource;
import com.ixbevik.spark.architecture.service.ConnectivityModel;
import com.ixbevik.spark.architecture.view.fragment.menu.SparkMiniDebugFragment;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public abstract class SparkMiniDebugFragmentInjector {
    public static void injectConnectivity(SparkMiniDebugFragment object, ConnectivityModel connectivityModel) {
        object.connectivityModel = connectivityModel;
    }

    public static void injectDeviceFinder(SparkMiniDebugFragment object, JamUpDeviceFinder jamUpDeviceFinder) {
        object.deviceFinder = jamUpDeviceFinder;
    }

    /**
     * The SparkMiniSettingSource goes into deviceSource, not a field named settingSource.
     */
    public static void injectDeviceSource(SparkMiniDebugFragment object, SparkMiniSettingSource sparkMiniSettingSource) {
        object.deviceSource = sparkMiniSettingSource;
    }
}
