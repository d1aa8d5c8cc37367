/*
 * Carries one playlist being migrated: its title, whether it is from Spotify, and its songs, for
 * list diffing and for passing through a Parcel. Each DiffItem method defers to the interface
 * default. writeToParcel and PlaylistCreator must use the same order: the title, a 1 or 0 flag, a
 * song count, then each song. Each song is written by MigrationSongInfo and read back by its
 * CREATOR.
 */
package com.ixbevik.spark.architecture.view.widget.menu

import android.os.Parcel
import android.os.Parcelable

import app.multitype.DiffItem

data class MigrationPlaylistInfo(
        val title: String,
        val isSpotify: Boolean,
        val songs: List<MigrationSongInfo>)
    : DiffItem<MigrationPlaylistInfo>, Parcelable {

    override fun isSameItem(other: MigrationPlaylistInfo): Boolean = super.isSameItem(other)
    override fun isSameItemAny(other: Any?): Boolean = super.isSameItemAny(other)

    override fun isSameContent(other: MigrationPlaylistInfo): Boolean = super.isSameContent(other)
    override fun isSameContentAny(other: Any?): Boolean = super.isSameContentAny(other)

    override fun getChangePayload(other: MigrationPlaylistInfo): Any? = super.getChangePayload(other)
    override fun getChangePayloadAny(other: Any?): Any? = super.getChangePayloadAny(other)

    companion object {
        // @JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism
        // looks up by name.
        @JvmField
        val CREATOR = PlaylistCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(this@MigrationPlaylistInfo.title)
            writeInt(if (this@MigrationPlaylistInfo.isSpotify) 1 else 0)

            // The count goes first so the reader knows how many song records follow. A playlist
            // with two songs writes 2, then both records.
            writeInt(this@MigrationPlaylistInfo.songs.size)
            this@MigrationPlaylistInfo.songs.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    class PlaylistCreator : Parcelable.Creator<MigrationPlaylistInfo> {
        override fun createFromParcel(src: Parcel): MigrationPlaylistInfo {
            val title: String = src.readString()!!
            val isSpotify: Boolean = src.readInt() != 0

            val size = src.readInt()
            val songs = ArrayList<MigrationSongInfo>(size)
            for (i in 0 until size) {
                songs.add(MigrationSongInfo.CREATOR.createFromParcel(src))
            }

            return MigrationPlaylistInfo(title, isSpotify, songs)
        }

        override fun newArray(size: Int): Array<MigrationPlaylistInfo?> = arrayOfNulls(size)
    }
}
