/*
 * Joins the track name and artist name with a space to form a keyword.
 */
@file:JvmName("MusicPlatformTrackKt")

package com.ixbevik.spark.architecture.model.dto.profile

val MusicPlatformTrack.keyword: String
    get() = "$name $artistName"
