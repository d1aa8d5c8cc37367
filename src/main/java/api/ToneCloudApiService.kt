package api

import result.ApiResult

/** The tone cloud account on the backend, each call answered as an ApiResult. */
interface ToneCloudApiService {
    suspend fun deleteUser(userId: String): ApiResult<Unit>
}
