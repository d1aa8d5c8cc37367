/*
 * Declares the jam track screen contract: a live track list, loading and error states, a
 * SingleEventLiveData of list updates, and index-based commands to reload, upload, rename and
 * delete tracks; upload takes paths to a meta JSON file and to drum and bass MIDI files.
 */
package app.menu2;

import app.ui.SingleEventLiveData;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.State;
import com.ixbevik.spark.architecture.model.data.song.JamTrack;

import java.util.List;

public interface JamTrackView {
    LiveData<State<JamTrack>> getTrackList();
    SingleEventLiveData<State<List<JamTrack>>> getTrackUpdates();
    String getTrackTitle(int albumIndex);
    String getTrackArtist(int trackIndex);
    void uploadTrack(int index, String drummerName, String trackName, String metaJsonPath, String drumMidiPath, String bassMidiPath);
    LiveData<State<Integer>> getLoadingState();
    LiveData<State<JamTrack>> getErrorState();
    void reloadTracks();
    void setTrackTitle(int albumIndex, String s);
    void deleteTrack(int albumIndex);
}
