package app.gear

import com.ixbevik.spark.architecture.model.data.song.VelvaNix
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.song.VideoInfo
import kotlinx.coroutines.flow.Flow

/** Auto tone: the songs that have tones matched to them, and the presets of a song, a timeline or a gear. */
interface VelvaNixRepository {
    fun velvaNix(): Flow<List<VideoInfo>>
    fun dspParams(dspId: String, packId: String?): Flow<List<CloudPreset>>
    fun timeline(timelineNumber: Int): Flow<List<VideoInfo>>
    fun songInfo(songId: String): Flow<List<VelvaNix>>
    fun gear(dspId: String): Flow<List<VideoInfo>>
}
