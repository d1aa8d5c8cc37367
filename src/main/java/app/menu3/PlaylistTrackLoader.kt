/*
 * Loads a playlist's tracks and pushes each result list into a channel that consumers read from.
 * Only platform code 2 is handled. A playlist without an id yields an empty list at once, and
 * other platform codes send nothing.
 */
package app.menu3

import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformPlayList
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack
import com.ixbevik.spark.utilities.AppleMusicManager
import kotlinx.coroutines.channels.Channel

class PlaylistTrackLoader {
    /**
     * With unlimited capacity, trySend never fails for lack of space, so the load callback can
     * publish without suspending.
     */
    val trackFlow = Channel<List<MusicPlatformTrack>>(Channel.UNLIMITED)

    suspend fun loadTracks(item: MusicPlatformPlayList, platform: Int) {
        when (platform) {
            2 -> {
                if (item.id.isNullOrEmpty()) {
                    trackFlow.trySend(emptyList())
                    return
                }

                AppleMusicManager.instance.loadPlaylistTracks(item.id) { error, list ->
                    publishTrackList(error, list)
                }
            }
        }
    }

    private fun publishTrackList(error: AppleMusicManager.ApiError?, trackList: List<MusicPlatformTrack>) {
        trackFlow.trySend(trackList)
    }
}
