/*
 * Models a load's status as one of four cases: loading, empty, an error with its cause, or success
 * with its data; successOrEmpty turns an empty list into Empty instead of Success.
 */
package com.ixbevik.spark.architecture.model.data

sealed class State<out T> {

    companion object {
        fun loading() = Loading
        fun empty() = Empty
        fun <T> success(data: T) = Success(data)
        fun error(throwable: Throwable = Throwable()) = Error(throwable)

        fun <T> successOrEmpty(list: List<T>): State<List<T>> = if (list.isEmpty()) empty() else success(list)
    }

    object Empty : State<Nothing>()
    data class Error(val throwable: Throwable) : State<Nothing>()
    object Loading : State<Nothing>()
    data class Success<out T>(val data: T) : State<T>()
}
