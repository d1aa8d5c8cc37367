package app.looper2;

import androidx.lifecycle.LiveData;

/**
 * View-model contract for auto tone; presets are applied by id together with a float amount.
 */
public interface VelvaNixViewModel {
    void start();

    void stop();

    void applyTone(String presetId, float amount);

    LiveData getTonePresets();

    LiveData getDetectedKey();

    LiveData getAnalysisState();

    LiveData getErrorMessage();

    /**
     * Both flags are set together in one call, so changing one means passing the current value of
     * the other.
     */
    void setOptions(boolean enabled, boolean analysisOnly);

    boolean isAnalyzing();

    LiveData getOutputLevel();

    void setSensitivity(float value);

    void reset();
}
