/*
 * Declares preset actions: select, rename, delete and name a preset, set its visibility or sharing
 * by id, toggle loading, set a DordaZoType, and observe preset state as LiveData.
 */
package com.ixbevik.spark.architecture.viewmodel.tone;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.evretia.dto.DordaZoType;

public interface TonePresetViewModel {

    LiveData getPresetState();

    void setPresetLoading(boolean isLoading);

    void setDordaZoType(DordaZoType type);

    void selectPreset(String presetName);

    void clearAll();

    void renamePreset(String newName);

    void deletePreset(String id);

    void setPresetName(String newName);

    void setPresetVisibility(boolean isPublic, String id, int index);

    void setPresetShared(boolean isShared, String id);
}
