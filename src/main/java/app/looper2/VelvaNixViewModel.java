package app.looper2;

import androidx.lifecycle.C_2;

/**
 * View-model contract for auto tone; presets are applied by id together with a float amount.
 */
public interface VelvaNixViewModel {
    void start();

    void stop();

    void applyTone(String presetId, float amount);

    C_2 getTonePresets();

    C_2 getDetectedKey();

    C_2 getAnalysisState();

    C_2 getErrorMessage();

    /**
     * Both flags are set together in one call, so changing one means passing the current value of
     * the other.
     */
    void setOptions(boolean enabled, boolean analysisOnly);

    boolean isAnalyzing();

    C_2 getOutputLevel();

    void setSensitivity(float value);

    void reset();
}
