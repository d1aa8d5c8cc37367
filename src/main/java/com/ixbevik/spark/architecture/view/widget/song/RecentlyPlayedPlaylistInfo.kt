/*
 * Holds a named list of saved songs plus a private time value, and makes it Parcelable by hand.
 * writeToParcel writes the name, the song count, each song and then the time. ParcelCreator reads
 * them back in exactly that order, so any change to one side must be matched in the other.
 */
package com.ixbevik.spark.architecture.view.widget.song

import android.os.Parcel
import android.os.Parcelable
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import app.multitype.DiffItem
import kotlinx.parcelize.parcelableCreator

data class RecentlyPlayedPlaylistInfo(
    val name: String,
    val videoList: List<SavedSong>,
    private val time: Long
) : DiffItem<RecentlyPlayedPlaylistInfo>, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecentlyPlayedPlaylistInfo> = ParcelCreator()
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) = parcel.run {
        writeString(name)
        // The count goes first so the reader knows how many songs to read back.
        writeInt(videoList.size)
        for (video in videoList) {
            video.writeToParcel(parcel, flags)
        }
        writeLong(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ParcelCreator : Parcelable.Creator<RecentlyPlayedPlaylistInfo> {
        override fun createFromParcel(parcel: Parcel): RecentlyPlayedPlaylistInfo {
            return RecentlyPlayedPlaylistInfo(
                parcel.readString()!!,
                MutableList(parcel.readInt()) {
                    // Uses SavedSong's own CREATOR, so it must mirror SavedSong.writeToParcel
                    // above.
                    parcelableCreator<SavedSong>().createFromParcel(parcel)
                },
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<RecentlyPlayedPlaylistInfo?> {
            return arrayOfNulls(size)
        }
    }
}
