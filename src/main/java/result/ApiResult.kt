package result

/**
 * The outcome of a backend call: Success holds the body, Failure the exception. Callers read the body
 * as value or data, and the exception as exception, error or throwable; some match the failure case
 * as Error, which Failure is.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>() {
        val data: T = value
    }

    sealed class Error : ApiResult<Nothing>() {
        abstract val exception: Throwable
        val error: Throwable get() = exception
        val throwable: Throwable get() = exception
    }

    data class Failure(override val exception: Throwable) : Error()
}
