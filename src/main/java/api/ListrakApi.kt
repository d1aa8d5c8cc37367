package api

import com.ixbevik.spark.network.dto.listrak.ListrakEventDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The mailing-list service: records an event for a contact. */
interface ListrakApi {
    @POST("v1/Event/{eventId}")
    suspend fun sendEvent(@Path("eventId") eventId: String, @Body listrakEventDto: ListrakEventDto): Response<Unit>
}
