/*
 * Holds the values a user enters to sign up, including both password entries.
 */
package com.ixbevik.spark.architecture.model.data.user

data class UserSignUpInfo(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    val confirmPassword: String,
)
