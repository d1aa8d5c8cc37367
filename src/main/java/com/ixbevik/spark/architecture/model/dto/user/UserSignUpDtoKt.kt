/*
 * Builds the sign-up DTO from the user's form data, copying each field by name except
 * confirmPassword, which becomes passwordConfirmation.
 */
package com.ixbevik.spark.architecture.model.dto.user

import com.ixbevik.spark.architecture.model.data.user.UserSignUpInfo

fun UserSignUpInfo.toUserSignUpDto(): UserSignUpDto {
    return UserSignUpDto(
        firstName = this.firstName,
        lastName = this.lastName,
        email = this.email,
        password = this.password,
        passwordConfirmation = this.confirmPassword
    )
}
