package app.looper2;

import androidx.lifecycle.LiveData;

import app.ui.SingleEventLiveData;

public interface PlaybackViewModel {

    /** Calls {@link #restart} passing null when bit 1 of the mask is set. */
    static void restartDefault(PlaybackViewModel viewModel, String id, int mask, Object marker) {
        // A non-null marker signals a super call, which this shim cannot route, so it always
        // throws.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: restart");
        }
        // Only bit 0 of mask matters: mask 1 calls restart(null), mask 0 passes id unchanged, and
        // higher bits are ignored.
        viewModel.restart((mask & 1) != 0 ? null : id);
    }

    void setTrack(int id, String label);

    void play();

    void pause();

    void stop();

    void seekTo(int positionMs);

    void skipForward();

    void skipBack();

    void setShuffle(boolean enabled);

    void setMute(boolean muted);

    void setSongName(String songName);

    void setArtist(String artist);

    void refreshPlayList(String id, String name);

    /**
     * id may be null when called through restartDefault.
     */
    void restart(String id);

    void release();

    void reset();

    String getSongName();

    String getArtist();

    String getSubtitle();

    SingleEventLiveData getPosition();

    SingleEventLiveData getPlaybackInfo();

    String getStatusText();

    LiveData isPlaying();

    LiveData getProgress();

    LiveData getPlaybackState();

    LiveData isLoading();

    LiveData getTempoText();

    boolean isShuffle();

    boolean isMuted();

    int getIndex();
    void setIndex(int value);

    int getTrackCount();

    float getPlaybackSpeed();
    void setPlaybackSpeed(float value);

    float getPlaybackVolume();
    void setPlaybackVolume(float value);
}
