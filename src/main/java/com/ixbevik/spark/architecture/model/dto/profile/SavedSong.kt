/*
 * A saved song record that Gson reads by reflection (JSON key "sid" fills id) and that can be
 * passed in bundles as a Parcelable; toVideo converts it.
 */
package com.ixbevik.spark.architecture.model.dto.profile

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ixbevik.spark.song.SongDataAPI
import com.ixbevik.spark.song.Video
import app.multitype.DiffItem
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class SavedSong(
    @SerializedName("sid") val id: String,
    val vendor: SongVendor,
    val title: String,
    val imageUrl: String,
    val duration: Long,
    val chords: String
) : Parcelable, DiffItem<SavedSong>

/**
 * Carries over only id, title and imageUrl, so vendor, duration and chords are lost.
 */
fun SavedSong.toVideo() =
    Video(SongDataAPI.VideoType.forRegion(), id, title, imageUrl)
