package app.menu2;

import app.ui.SingleEventLiveData;

import androidx.lifecycle.C_2;

/**
 * Track list with loading and error state, plus edit, save and delete actions by index.
 */
public interface JamTrackView {
    C_2 getTrackList();
    SingleEventLiveData getTrackUpdates();
    String getTrackTitle(int albumIndex);
    String getTrackArtist(int trackIndex);
    void saveTrack(int albumIndex, String title, String artist, String album, String genre, String comment);
    C_2 getLoadingState();
    SingleEventLiveData getErrorState();
    void reloadTracks();
    void setTrackTitle(int albumIndex, String s);
    void deleteTrack(int albumIndex);
}
