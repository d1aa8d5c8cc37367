package com.ixbevik.spark.oauth

/** The answer of an OAuth sign-in: the access token, or what went wrong. */
interface AuthCallback {
    fun onSuccess(accessToken: String)

    fun onError(error: String)
}
