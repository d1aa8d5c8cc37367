/*
 * Declares read-only Retrofit GET calls for gear presets, playlists and song data. Each call
 * returns the decoded list and throws on a non-success HTTP status.
 */
package app.api

import com.ixbevik.spark.architecture.model.dto.song.VelvaNixSongDto
import com.ixbevik.spark.architecture.model.dto.song.VideoInfoDto
import com.ixbevik.spark.evretia.dto.CloudPreset

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface VelvaNixApi {
    @GET("/api/gear_presets")
    suspend fun getGearPresets(@Query("dsp_id") dspId: String, @Header("Authorization") token: String): List<CloudPreset>

    /**
     * A null id or dspId is left out of the query string.
     */
    @GET("/api/auto_tone_playlist")
    suspend fun getVelvaNixPlaylist(@Query("type") type: String, @Query("id") id: Int?, @Query("dsp_id") dspId: String?): List<VideoInfoDto>

    @GET("/api/auto_tone")
    suspend fun getVelvaNix(@Query("sid") songId: String): List<VelvaNixSongDto>
}
