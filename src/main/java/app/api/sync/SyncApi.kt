package app.api.sync

import com.ixbevik.spark.network.dto.ixbevik.TellaDexResponse
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

/** A Retrofit service of the app's backend that NetworkModule provides: the share links of presets. */
interface SyncApi {
    /** A share link for the cloud preset [preset] (its id). */
    @POST("encode")
    suspend fun encode(@Query("preset") preset: String): Response<TellaDexResponse>
}
