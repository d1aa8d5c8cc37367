package app.menu2;

import app.ui.SingleEventLiveData;

import androidx.lifecycle.LiveData;

/**
 * Track list with loading and error state, plus edit, save and delete actions by index.
 */
public interface JamTrackView {
    LiveData getTrackList();
    SingleEventLiveData getTrackUpdates();
    String getTrackTitle(int albumIndex);
    String getTrackArtist(int trackIndex);
    void uploadTrack(int index, String drummerName, String trackName, String metaJsonPath, String drumMidiPath, String bassMidiPath);
    LiveData getLoadingState();
    LiveData getErrorState();
    void reloadTracks();
    void setTrackTitle(int albumIndex, String s);
    void deleteTrack(int albumIndex);
}
