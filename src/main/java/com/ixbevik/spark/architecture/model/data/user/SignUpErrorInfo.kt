/*
 * Wraps a sign-up error response: a numeric status and the nested field errors.
 */
package com.ixbevik.spark.architecture.model.data.user

import com.google.gson.annotations.SerializedName

class SignUpErrorInfo(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("error") val signUpError: SignUpError? = null
)
