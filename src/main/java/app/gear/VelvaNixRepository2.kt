/*
 * Passes each repository query to VelvaNixPlaylistSource and returns the source's Flows unchanged,
 * except songInfo, which moves upstream work onto Dispatchers.Default.
 */
package app.gear

import com.ixbevik.spark.architecture.model.data.song.VelvaNix
import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.song.VideoInfo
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
    override fun velvaNix(): Flow<List<VideoInfo>> = source.getVelvaNixPlaylist("auto_tone", null, null)

    /**
     * Preset queries go through getGearPresetList instead of the playlist call, and a null packId
     * is passed on as it is.
     */
    override fun dspParams(dspId: String, packId: String?): Flow<List<CloudPreset>> {
        return source.getGearPresetList(dspId, packId)
    }

    override fun timeline(timelineNumber: Int): Flow<List<VideoInfo>> {
        return source.getVelvaNixPlaylist("timeline", timelineNumber, null)
    }

    /**
     * flowOn only affects the upstream part, so the source's emissions run on Default while
     * collection stays in the collector's context.
     */
    override fun songInfo(songId: String): Flow<List<VelvaNix>> =
        source.getVelvaNixList(songId).flowOn(Dispatchers.Default)

    /**
     * The dspId goes in the third argument slot, while timeline uses the second slot and leaves
     * this one null.
     */
    override fun gear(dspId: String): Flow<List<VideoInfo>> {
        return source.getVelvaNixPlaylist("gear", null, dspId)
    }
}
