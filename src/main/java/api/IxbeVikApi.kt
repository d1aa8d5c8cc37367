/*
 * A Retrofit interface whose suspend calls return the raw retrofit2 Response. Callers check the
 * HTTP status and read the body themselves.
 */
package api

import com.ixbevik.spark.architecture.model.dto.profile.PgNewsItemDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/** The maker's content backend: news for the user's devices, a device's channel, and files by url. */
interface IxbeVikApi {
    /**
     * All six filters are required query strings, so a caller must supply each of them.
     */
    @GET("/v1/news")
    suspend fun getNewsList(
        @Query("product") product: String,
        @Query("platform") platform: String,
        @Query("lang") lang: String,
        @Query("country") country: String,
        @Query("os") os: String,
        @Query("devices") devices: String,
    ): Response<List<PgNewsItemDto>>

    /**
     * The serial number fills the path segment, and the body comes back unparsed.
     */
    @GET("/v1/channel/{serial_number}")
    suspend fun getChannel(@Path("serial_number") serialNumber: String): Response<ResponseBody>

    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): Response<ResponseBody>
}
