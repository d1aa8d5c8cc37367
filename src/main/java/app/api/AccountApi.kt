/*
 * Declares the Retrofit call that deletes a user account by id with HTTP DELETE.
 */
package app.api

import network.Authenticated
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Path

interface AccountApi {
    @DELETE("/v2/user/{user_id}")
    @Authenticated
    suspend fun deleteUser(@Path(value = "user_id") userId: String?): Response<Unit>
}
