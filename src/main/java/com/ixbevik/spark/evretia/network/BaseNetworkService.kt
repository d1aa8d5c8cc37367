/*
 * Turns a Retrofit call into an ApiResult: a non-null body on a successful response becomes
 * Success, and every other outcome becomes a Failure holding an exception. Subclasses shape
 * failures from error bodies by overriding createException. Only cancellation escapes apiCall.
 */
package com.ixbevik.spark.evretia.network

import logging.Logger
import java.net.HttpURLConnection
import result.ApiResult
import com.ixbevik.spark.architecture.exception.UnauthorizedException
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

abstract class BaseNetworkService {
    protected suspend fun <T> apiCall(block: suspend () -> Response<T>): ApiResult<T> {
        // Exceptions from block, other than cancellation, are caught and returned as a Failure
        // rather than propagated to the caller.
        val response = try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of becoming a Failure.
            throw e
        } catch (e: Throwable) {
            return ApiResult.Failure(wrapException(e))
        }
        return if (response.isSuccessful) {
            val result = response.body()
            if (result != null) {
                ApiResult.Success(result)
            } else {
                ApiResult.Failure(createException("", 0))
            }
        } else {
            when (response.code()) {
                // A 401 maps straight to UnauthorizedException, and its error body is never read.
                HttpURLConnection.HTTP_UNAUTHORIZED -> ApiResult.Failure(UnauthorizedException())
                else -> {
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        try {
                            return ApiResult.Failure(createException(errorBody.string(), response.code()))
                        } catch (e: Throwable) {
                            // Reading the body or createException failed, so the error is only
                            // logged and the generic failure below is returned instead.
                            Logger.error(e)
                        }
                    }
                    // Joins code and reason, e.g. 503 with "Service Unavailable" gives "503
                    // Service Unavailable".
                    ApiResult.Failure(buildApiException(Exception(), response.code(), response.message()))
                }
            }
        }
    }

    /**
     * The default ignores code; override it to build exceptions from the error body text.
     */
    protected open fun createException(message: String, code: Int): Exception = Exception(message)

    /**
     * Wraps a throwable raised by the call in a plain exception.
     * @param origin The original exception
     * @return The wrapped exception
     */
    private fun wrapException(origin: Throwable): Exception {
        return Exception(origin)
    }

    private fun buildApiException(origin: Throwable, code: Int, message: String): Exception {
        return Exception("$code $message", origin)
    }
}
