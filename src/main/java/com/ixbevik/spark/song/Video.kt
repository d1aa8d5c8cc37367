/*
 * Concrete VideoInfo built from API replies and passed between components as a Parcelable. chords
 * and duration are set after construction by the parsers. writeToParcel and the Parcel constructor
 * must use the same order: ordinal, vid, title, thumbnail, chords, then duration.
 */
package com.ixbevik.spark.song

import android.os.Parcel
import android.os.Parcelable
import app.util.TimeFormatter

class Video(
    override val type: SongDataAPI.VideoType,
    override val vid: String,
    override val title: String,
    override val thumbnailURL: String
) : VideoInfo {

    var chords: List<String>? = null
    override var duration: Long = 0

    override val durationText: String get() = TimeFormatter.formatDuration(duration)
    /**
     * Strips the list brackets, e.g. ["C", "Am"] gives "C, Am", and null chords give null.
     */
    override val chordsText: String? get() = chords?.toString()?.removePrefix("[")?.removeSuffix("]")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type.ordinal)
        parcel.writeString(vid)
        parcel.writeString(title)
        parcel.writeString(thumbnailURL)
        parcel.writeStringList(chords)
        parcel.writeLong(duration)
    }

    /**
     * A missing vid throws, a null title or thumbnail becomes "", and an unknown ordinal becomes
     * Unknown.
     */
    constructor(parcel: Parcel) : this(
        SongDataAPI.VideoType.fromOrdinal(parcel.readInt()),
        parcel.readString() ?: throw Exception("No video ID!!"),
        parcel.readString() ?: "",
        parcel.readString() ?: "") {
        chords = parcel.createStringArrayList()
        duration = parcel.readLong()
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
