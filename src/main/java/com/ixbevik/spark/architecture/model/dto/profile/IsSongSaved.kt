/*
 * Carries one flag telling whether a song is saved.
 */
package com.ixbevik.spark.architecture.model.dto.profile

data class IsSongSaved(
    val saved: Boolean
)
