package app.viewmodel.factory;

import androidx.lifecycle.MutableLiveData;

import com.ixbevik.spark.evretia.dto.CloudPreset;

/**
 * Shares a cloud preset and exposes the resulting share state.
 */
public interface PresetShareView {
    MutableLiveData getPresetShareState();

    void sharePreset(CloudPreset cloudPreset);
}
