package app.looper2;

import androidx.lifecycle.F_2;

import com.ixbevik.spark.architecture.model.data.song.DrumPatternInfo;

/**
 * Adds drum-pattern choice and drum muting to the looper project contract.
 */
public interface ValdaNexViewModel extends LooperProjectViewModel {
    F_2 getDrumPatterns();

    F_2 getCurrentPattern();

    void applyDrumPattern(DrumPatternInfo pattern);

    void toggleDrumMute();

    boolean isDrumEnabled();

    boolean isDrumMuted();
}
