package app.looper2;

import androidx.lifecycle.LiveData;

/**
 * Looper control contract; beat, loop number and track index are read and set as plain ints.
 */
public interface LooperControlViewModel {
    void setLoopEnabled(boolean isEnabled);

    void setBeat(int beats);

    int getBeat();

    LiveData getLength();

    int getTrackIndex();

    LiveData getIsEnabled();

    LiveData getDirection();

    void stop();

    void start();

    void clearTrack();

    int getLoopNumber();

    void setLoopNumber(int loopNumber);

    int getBarCount();

    int getTrackCount();
}
