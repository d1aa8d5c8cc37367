/*
 * Wraps the profile payload in one nullable data field, null until set.
 */
package com.ixbevik.spark.architecture.model.dto.profile

class UserProfileDto {

    var data: Data? = null
}
