package app.looper2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Looper control contract; beat, loop number and track index are read and set as plain ints.
 */
public interface LooperControlViewModel {
    void setLoopEnabled(boolean isEnabled);

    void setBeats(int beats);

    int getMaxMusicVolume();

    MutableLiveData<Boolean> getLoopLength();

    int getMinMusicVolume();

    LiveData<Integer> getLoopStatus();

    LiveData<Integer> getLooperState();

    void lowerMusicVolume();

    void start();

    void raiseMusicVolume();

    int getLoopCount();

    void setLoopCount(int loopCount);

    int getBeatTotal();

    int getMusicVolume();
}
