/*
 * Declares the music platform contract: a Video flow from getPlaylists, a flow of track lists, and
 * play commands for one track or a playlist from a start index.
 */
package app.menu2;

import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformPlayList;
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack;
import com.ixbevik.spark.song.Video;

import java.util.List;

public interface MusicPlatformView {
    kotlinx.coroutines.flow.Flow<Video> getPlaylists();
    kotlinx.coroutines.flow.Flow<List<MusicPlatformTrack>> getTracks();
    void playTrack(MusicPlatformTrack track);
    void playPlaylist(MusicPlatformPlayList playlist, int startIndex);
}
