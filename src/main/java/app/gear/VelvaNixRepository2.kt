package app.gear

import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class VelvaNixRepository2(
    private val source: VelvaNixPlaylistSource,
) : VelvaNixRepository {

    /**
     * Every list query goes through getVelvaNixPlaylist with a fixed kind key; timeline and gear
     * also pass the number or dspId that kind needs.
     */
    override fun velvaNix(): Flow<List<PlaylistPartData>> = source.getVelvaNixPlaylist("auto_tone")

    override fun dspParams(dspId: String, packId: String?): Flow<DspParamsResDto> {
        return source.getPlaylistSummary(dspId, packId)
    }

    override fun timeline(timelineNumber: Int): Flow<List<PlaylistPartData>> {
        return source.getVelvaNixPlaylist("timeline", timelineNumber)
    }

    override fun songInfo(songId: String): Flow<SongPlaylistData> =
        source.getTonePlaylist(songId).flowOn(Dispatchers.Default)

    override fun gear(dspId: String): Flow<List<PlaylistPartData>> {
        return source.getVelvaNixPlaylist("gear", dspId = dspId)
    }
}
