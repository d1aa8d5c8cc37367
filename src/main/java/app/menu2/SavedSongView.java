package app.menu2;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.dto.profile.SavedSong;

/**
 * Saved song list with reload, save, delete-all and selection clearing.
 */
public interface SavedSongView {
    void reload();
    Object saveSong(SavedSong song, kotlin.coroutines.Continuation<? super Object> cont);
    LiveData getSongs();
    void deleteAll();
    void loadNext();
}
