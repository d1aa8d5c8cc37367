package app.looper2;

import androidx.lifecycle.C_2;

/**
 * Looper control contract; beat, loop number and track index are read and set as plain ints.
 */
public interface LooperControlViewModel {
    void setLoopEnabled(boolean isEnabled);

    void setBeat(int beats);

    int getBeat();

    C_2 getLength();

    int getTrackIndex();

    C_2 getIsEnabled();

    C_2 getDirection();

    void stop();

    void start();

    void clearTrack();

    int getLoopNumber();

    void setLoopNumber(int loopNumber);

    int getBarCount();

    int getTrackCount();
}
