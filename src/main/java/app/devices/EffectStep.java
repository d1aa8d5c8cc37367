package app.devices;

import android.content.Context;

import com.ixbevik.spark.AppContextHolder;

import listitem.DiffableItem;

public interface EffectStep {

    default Context getContext() {
        return AppContextHolder.AppContextProvider.getAppContext();
    }

    /**
     * Each step turns the shared device state into one diffable item.
     */
    DiffableItem apply(DeviceDetailState state);
}
