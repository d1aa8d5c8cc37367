/*
 * Saved songs contract: a song list stream with reload, paging, save and delete-all.
 */
package app.menu2;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.State;
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong;

import java.util.List;

public interface SavedSongView {
    void reload();
    /**
     * A Kotlin suspend function seen from Java; it returns the Flow or the suspension marker.
     */
    Object saveSong(SavedSong song, kotlin.coroutines.Continuation<? super kotlinx.coroutines.flow.Flow<kotlin.Unit>> cont);
    LiveData<State<List<Object>>> getSongs();
    void deleteAll();
    void loadNext();
}
