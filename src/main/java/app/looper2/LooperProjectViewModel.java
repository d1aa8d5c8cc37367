/*
 * Declares the looper project contract: loading, saving and clearing a project and its tracks,
 * playback with undo and redo, and LiveData for observable state. A static helper also calls
 * updateConfigData with some arguments cleared by a bit mask.
 */
package app.looper2;

import androidx.lifecycle.MutableLiveData;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.ixbevik.spark.ble.LooperProjectObject;
import com.ixbevik.spark.looper.LooperPlayer;

public interface LooperProjectViewModel {
    /**
     * Calls {@link #updateConfigData} passing null for every argument whose bit is set in the mask.
     */
    static void updateConfigDataDefault(LooperProjectViewModel viewModel, Integer bpm, Boolean enableMetronome,
            Boolean enableEnding, Integer bar, Integer beat, Integer creativeBar, Integer creativeBeat, int mask,
            Object marker) {
        // A non-null marker is rejected, so callers must pass null here, and only the mask decides
        // which values are dropped.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateConfigData");
        }
        // Bits map in argument order, from bit 0 for bpm to bit 6 (0x40) for creativeBeat. For
        // example, mask 5 sets bits 0 and 2, so bpm and enableEnding go through as null while the
        // other five keep their values.
        viewModel.updateConfigData((mask & 1) != 0 ? null : bpm, (mask & 2) != 0 ? null : enableMetronome,
                (mask & 4) != 0 ? null : enableEnding, (mask & 8) != 0 ? null : bar,
                (mask & 0x10) != 0 ? null : beat, (mask & 0x20) != 0 ? null : creativeBar,
                (mask & 0x40) != 0 ? null : creativeBeat);
    }

    void clearTracks();

    void saveProject();

    void loadProject(LooperProjectObject project);

    void updateConfigData(Integer bpm, Boolean enableMetronome, Boolean enableEnding,
                                     Integer bar, Integer beat, Integer creativeBar, Integer creativeBeat);

    LooperPlayer getLooperEngine();

    LooperConfig getProjectState();

    MutableLiveData<LooperButtonStyle> getLoopState();

    MutableLiveData<Float> getTrackList();

    MutableLiveData<Integer> getPlaybackPosition();

    MutableLiveData<LooperProjectObject> getRecordingState();

    String getProjectName();

    void clearSelection();

    void play();

    void undo();

    void setDrumMuted(boolean muted);

    MutableLiveData<Pair<Integer, Integer>> getBeatCount();

    void release();

    void redo();

    void stopPlayback();

    void setNoTrackAction(Function0<Unit> action);

    void setLowVolumeAction(Function0<Unit> action);

    void removeCallback(Function0<Unit> completion);

    int getTrackCount();
}
