/*
 * Contract for the song detail screen. It receives chain, chain-type and preset selections, preset
 * updates, download results and error codes. It also offers a refresh trigger, a readiness flag
 * and a LiveData carrying a State wrapper around the preset item list.
 */
package com.ixbevik.spark.songdetail;

import androidx.lifecycle.LiveData;

import java.util.List;

import com.ixbevik.spark.architecture.model.data.State;
import com.ixbevik.spark.architecture.model.data.common.PresetItemData;
import com.ixbevik.spark.evretia.dto.CloudPreset;
import com.ixbevik.spark.evretia.dto.DordaZoType;

public interface SongDetailView {

    void onChainSelected(String songId, DordaZoType newChain);

    void onPresetSelected(CloudPreset newPreset);

    void onPresetUpdated(CloudPreset updatedPreset);

    void onDownloadResult(boolean success, String shareId, int uploadFrom);

    void showError(String errorCode);

    void refresh();

    void onChainTypeChanged(DordaZoType chainType);

    boolean isReady();

    /**
     * Observers get State values wrapping the current list of PresetItemData, not the bare list.
     */
    LiveData<State<List<PresetItemData>>> getResult();
}
