/*
 * Carries a sign-up failure as parsed by Gson: a general message, plus a list of messages for each
 * input field.
 */
package com.ixbevik.spark.architecture.model.data.user

import com.google.gson.annotations.SerializedName

class SignUpError(
    @SerializedName("message") val message: String? = null,
    @SerializedName("email") val email: List<String>? = null,
    @SerializedName("password") val password: List<String>? = null,
    @SerializedName("confirm_password") val confirmPassword: List<String>? = null
)
