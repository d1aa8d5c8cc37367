/*
 * sharePreset takes a CloudPreset, and getPresetShareState exposes a State wrapping a Uri paired
 * with a CloudPreset.
 */
package app.viewmodel.factory;

import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.State;

import com.ixbevik.spark.evretia.dto.CloudPreset;

public interface PresetShareView {
    LiveData<State<kotlin.Pair<Uri, CloudPreset>>> getPresetShareState();

    void sharePreset(CloudPreset cloudPreset);
}
