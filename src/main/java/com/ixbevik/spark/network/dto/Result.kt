/*
 * Holds either a non-null success value or the exception a call produced.
 */
package com.ixbevik.spark.network.dto

sealed class Result<out T : Any> {
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
