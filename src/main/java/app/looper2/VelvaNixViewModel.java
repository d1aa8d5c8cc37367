/*
 * Declares a view model with a start and stop lifecycle, tone application by preset id and amount,
 * setters for sensitivity and options, and a reset. State is observed through LiveData values,
 * except isAnalyzing, which is read directly.
 */
package app.looper2;

import androidx.lifecycle.LiveData;

import app.chords.ui.PresetPagerInfo;
import com.ixbevik.spark.architecture.model.data.State;
import com.ixbevik.spark.architecture.model.data.song.SlotProgress;

import java.util.List;

import kotlin.Unit;

public interface VelvaNixViewModel {
    void start();

    void stop();

    void applyTone(String presetId, float amount);

    LiveData<State<Unit>> getTonePresets();

    LiveData<Boolean> getDetectedKey();

    LiveData<Boolean> getAnalysisState();

    LiveData<SlotProgress> getErrorMessage();

    void setOptions(boolean enabled, boolean analysisOnly);

    boolean isAnalyzing();

    LiveData<State<List<PresetPagerInfo>>> getOutputLevel();

    void setSensitivity(float value);

    void reset();
}
