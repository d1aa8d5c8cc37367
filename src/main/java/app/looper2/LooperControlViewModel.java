package app.looper2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Looper control contract; beat, loop number and track index are read and set as plain ints.
 */
public interface LooperControlViewModel {
    void setLoopEnabled(boolean isEnabled);

    void setBeats(int beats);

    int getCurrentBeat();

    MutableLiveData<Boolean> getLoopLength();

    int getTrackIndex();

    LiveData<Integer> getLoopStatus();

    LiveData<Integer> getLooperState();

    void stopLoop();

    void start();

    void clearLoop();

    int getLoopCount();

    void setLoopCount(int loopCount);

    int getBeatTotal();

    int getLoopIndex();
}
