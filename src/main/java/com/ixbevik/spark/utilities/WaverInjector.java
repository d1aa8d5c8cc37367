/*
 * Despite its name, it fills HardwareInfoActivity's hardwareInfoSource field with a
 * SparkMiniSettingsSource through one static assignment.
 */
package com.ixbevik.spark.utilities;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;

public abstract class WaverInjector {

    public static void injectDataSource(HardwareInfoActivity hardwareInfoActivity, SparkMiniSettingsSource sparkMiniSettingsSource) {
        hardwareInfoActivity.hardwareInfoSource = sparkMiniSettingsSource;
    }
}
