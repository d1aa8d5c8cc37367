package app.looper2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Looper control contract; the looper and master volumes and the phone's music volume are read and set as plain ints.
 */
public interface LooperControlViewModel {
    void setDrumMuted(boolean muted);

    void setLooperVolume(int volume);

    int getMaxMusicVolume();

    MutableLiveData<Boolean> getDrumMutedState();

    int getMinMusicVolume();

    LiveData<Integer> getMasterVolume();

    LiveData<Integer> getLooperVolume();

    void lowerMusicVolume();

    void start();

    void raiseMusicVolume();

    int getMinMasterVolume();

    void setMasterVolume(int volume);

    int getMaxMasterVolume();

    int getMusicVolume();
}
