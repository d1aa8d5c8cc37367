/*
 * Contract for one step of a detail list: apply maps a DeviceDetailState to a DiffItem.
 */
package app.devices;

import android.content.Context;

import com.ixbevik.spark.SparkApplication;

import app.multitype.DiffItem;

public interface EffectStep {

    /**
     * Every implementation gets the application-wide context from SparkApplication unless it
     * overrides this.
     */
    default Context getContext() {
        return SparkApplication.Companion.getContext();
    }

    DiffItem apply(DeviceDetailState state);
}
