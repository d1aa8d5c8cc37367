package app.gear

import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource
import kotlinx.coroutines.Dispatchers
import jb.a_2
import kotlinx.coroutines.flow.d_2

class VelvaNixRepository2(
    private val source: VelvaNixPlaylistSource,
) : VelvaNixRepository {

    /**
     * Every list query goes through getVelvaNixPlaylist with a fixed kind key; timeline and gear
     * also pass the number or dspId that kind needs.
     */
    override fun velvaNix(): a_2<List<PlaylistPartData>> = source.getVelvaNixPlaylist("auto_tone")

    override fun dspParams(dspId: String, packId: String?): a_2<DspParamsResDto> {
        return source.getPlaylistSummary(dspId, packId)
    }

    override fun timeline(timelineNumber: Int): a_2<List<PlaylistPartData>> {
        return source.getVelvaNixPlaylist("timeline", timelineNumber)
    }

    override fun songInfo(songId: String): a_2<SongPlaylistData> =
        d_2.H(source.getTonePlaylist(songId), Dispatchers.Default)

    override fun gear(dspId: String): a_2<List<PlaylistPartData>> {
        return source.getVelvaNixPlaylist("gear", dspId = dspId)
    }
}
