/*
 * Holds one song in a migration: its id, title, chords and MigrationState. It serves as a
 * list-diff item that can travel in a Parcel. The DiffItem methods defer to the interface
 * defaults. SongCreator reads back the four fields that writeToParcel writes.
 * MigrationPlaylistInfo writes and reads songs inline in its own parcel through these two.
 */
package com.ixbevik.spark.architecture.view.widget.menu

import android.os.Parcel
import android.os.Parcelable

import app.multitype.DiffItem

data class MigrationSongInfo(
        val songId: String,
        val title: String,
        val chords: String,
        val state: MigrationState)
    : DiffItem<MigrationSongInfo>, Parcelable {

    override fun isSameItem(other: MigrationSongInfo): Boolean = super.isSameItem(other)
    override fun isSameItemAny(other: Any?): Boolean = super.isSameItemAny(other)

    override fun isSameContent(other: MigrationSongInfo): Boolean = super.isSameContent(other)
    override fun isSameContentAny(other: Any?): Boolean = super.isSameContentAny(other)

    override fun getChangePayload(other: MigrationSongInfo): Any? = super.getChangePayload(other)
    override fun getChangePayloadAny(other: Any?): Any? = super.getChangePayloadAny(other)

    companion object {
        @JvmField
        val CREATOR = SongCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order songId, title, chords, state must match SongCreator's reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(this@MigrationSongInfo.songId)
            writeString(this@MigrationSongInfo.title)
            writeString(this@MigrationSongInfo.chords)
            // State is written as a nested Parcelable, so the parcel carries its class name, and
            // it is rebuilt on read with MigrationSongInfo's class loader.
            writeParcelable(this@MigrationSongInfo.state, flags)
        }
    }

    class SongCreator : Parcelable.Creator<MigrationSongInfo> {
        override fun createFromParcel(src: Parcel): MigrationSongInfo {
            // Each !! throws if a field reads back as null. All four constructor fields are
            // non-null, so a matching write never stores null.
            return MigrationSongInfo(
                    src.readString()!!,
                    src.readString()!!,
                    src.readString()!!,
                    src.readParcelable<MigrationState>(MigrationSongInfo::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<MigrationSongInfo?> = arrayOfNulls(size)
    }
}
