/*
 * Retrofit interface for cloud presets: listing a song's presets page by page, linking a song id
 * to a preset, deleting a preset and replacing one. Every call is a suspend function that returns
 * the raw Retrofit Response, so callers must check the status code and the body themselves.
 */
package evretia.api

import com.ixbevik.spark.evretia.dto.CloudPreset
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import evretia.annotations.EvreTiaEndpoint
import java.util.HashMap

interface PresetService {
    @EvreTiaEndpoint
    @GET("/v2/get_presets_by_songid/{songId}?preset_for=spark")
    suspend fun getPresetsBySongId(
        @Path("songId") songId: String,
        @Query("no_dspid") blockedDspIDs: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<List<CloudPreset>>

    @EvreTiaEndpoint
    @POST("/v2/assign_songid_to_preset")
    suspend fun assignSongIdToPreset(
        @Body body: HashMap<String, Any?>
    ): Response<Unit>

    @EvreTiaEndpoint
    @DELETE("/v2/preset/{presetId}")
    suspend fun deletePreset(@Path("presetId") presetId: String):  Response<Unit>

    @EvreTiaEndpoint
    @PUT("/v2/preset/{presetId}")
    suspend fun updatePreset(
        @Path("presetId") presetId: String,
        @Body body: RequestBody
    ): Response<CloudPreset>
}
