/*
 * Parcelable track entry generated by Parcelize, where name is required and image, artist and
 * album may be null.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import android.os.Parcelable
import app.multitype.DiffItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusicPlatformTrack(
    val name: String,
    val imageUrl: String?,
    val artistName: String?,
    val album: String?,
) : Parcelable, DiffItem<MusicPlatformTrack>
