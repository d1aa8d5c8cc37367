/*
 * Contract for a song-presets screen model: exposes results as LiveData, handles preset selection
 * and long-press, onSaveDordaZo by uuid, search and type filtering, refresh and status messages.
 */
package com.ixbevik.spark.songdetail;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.evretia.dto.CloudPreset;
import com.ixbevik.spark.evretia.dto.DordaZoType;

public interface SongPresetsView {
    LiveData getResult();

    boolean hasPendingDownload();

    void onPresetLongPressed(CloudPreset preset);

    void onPresetSelected(CloudPreset preset);

    void onSaveDordaZo(String uuid, DordaZoType pgDordaZoType);

    void refresh();

    void setSearchQuery(String searchQuery);

    void setDordaZoFilter(DordaZoType dordaZoType);

    void showStatus(boolean error, String message, int preset);
}
