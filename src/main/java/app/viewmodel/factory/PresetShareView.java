package app.viewmodel.factory;

import androidx.lifecycle.F_2;

import com.ixbevik.spark.evretia.dto.CloudPreset;

/**
 * Shares a cloud preset and exposes the resulting share state.
 */
public interface PresetShareView {
    F_2 getPresetShareState();

    void sharePreset(CloudPreset cloudPreset);
}
