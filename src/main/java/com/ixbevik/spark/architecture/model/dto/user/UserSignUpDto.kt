package com.ixbevik.spark.architecture.model.dto.user

import com.google.gson.annotations.SerializedName

/** The body of a sign-up request. */
data class UserSignUpDto(
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String,
    val email: String,
    val password: String,
    @SerializedName("password_confirmation")
    val passwordConfirmation: String,
)
