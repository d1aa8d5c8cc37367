package app.menu2;

import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformPlayList;
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack;

/**
 * Playlist and track streams plus playback actions.
 */
public interface MusicPlatformView {
    kotlinx.coroutines.flow.Flow getPlaylists();
    kotlinx.coroutines.flow.Flow getTracks();
    void playTrack(MusicPlatformTrack track);
    void playPlaylist(MusicPlatformPlayList playlist, int startIndex);
}
