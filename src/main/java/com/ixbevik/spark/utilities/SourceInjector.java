/*
 * Assigns a SparkMiniSettingSource to a SourceOwner's source field by direct write, with no
 * checks.
 */
package com.ixbevik.spark.utilities;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingSource;

public abstract class SourceInjector {
    public static void injectSource(SourceOwner sourceOwner, SparkMiniSettingSource sparkMiniSettingSource) {
        sourceOwner.source = sparkMiniSettingSource;
    }
}
