/*
 * Parcelable playlist entry generated by Parcelize, where only name is required and the other
 * fields may be null.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import android.os.Parcelable
import app.multitype.DiffItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusicPlatformPlayList(
    val name: String,
    val href: String?,
    val id: String?,
    val imageUrl: String?,
) : Parcelable, DiffItem<MusicPlatformPlayList>
