/*
 * Adds drum methods to the looper project contract: applying a DrumPatternInfo, toggling drums,
 * reading the enabled and muted flags, and two MutableLiveData values to observe.
 */
package app.looper2;

import androidx.lifecycle.MutableLiveData;

import com.ixbevik.spark.architecture.model.data.song.DrumPatternInfo;

public interface ValdaNexViewModel extends LooperProjectViewModel {
    MutableLiveData<Boolean> getDrumPatterns();

    MutableLiveData<String> getSelectedPattern();

    void applyDrumPattern(DrumPatternInfo pattern);

    void toggleDrums();

    boolean isDrumEnabled();

    boolean isDrumMuted();
}
