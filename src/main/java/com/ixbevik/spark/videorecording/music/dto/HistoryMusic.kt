/*
 * Describes one music history entry, either an imported file or a generated jam. Its icon, title,
 * subtitle and length are derived from its type, genre, drummer, bpm, date and start/end values.
 * It crosses component boundaries as a Parcelable. writeToParcel and HistoryMusicCreator must use
 * the same field order and the same read/write methods, or fields shift and reads fail.
 */
package com.ixbevik.spark.videorecording.music.dto

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ixbevik.aijam.Genre
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.Drummer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

@Keep
data class HistoryMusic(
    val uuid: UUID = UUID.randomUUID(),
    val type: MusicType,
    val genre: Genre = Genre.Pop,
    val drummer: Drummer = Drummer.Dave,
    val fileUri: Uri,
    val title: String = "",
    val bpm: Int = 0,
    val transpose: Int = 0,
    val createdDate: LocalDateTime,
    val start: Long = 0L,
    val end: Long = 0L
) : Parcelable {

    /**
     * Import always uses the default thumbnail. QuickJam picks its icon by genre, and SmartJam by
     * the drummer's thumbnail.
     */
    val avatar: Int
        get() {
            return when (type) {
                MusicType.Import -> R.drawable.ic_music_default_thumbnail
                MusicType.QuickJam -> getGenreAvatar(genre)
                MusicType.SmartJam -> drummer.thumb
            }
        }

    /**
     * Genres without their own icon fall back to the default thumbnail.
     */
    private fun getGenreAvatar(genre: Genre): Int {
        return when (genre) {
            Genre.Pop -> R.drawable.icon_jam_pop
            Genre.Blues -> R.drawable.icon_jam_blues
            Genre.Funk -> R.drawable.icon_jam_funk
            Genre.Rock -> R.drawable.icon_jam_rock
            else -> R.drawable.ic_music_default_thumbnail
        }
    }

    val displayTitle: String
        get() {
            return when (type) {
                MusicType.Import -> title
                // Uses the enum constant name, so Genre.Blues gives "Quick Jam - Blues".
                MusicType.QuickJam -> "Quick Jam - ${genre.name}"
                MusicType.SmartJam -> "Smart Jam - ${drummer.name}"
            }
        }

    val subTitle: String
        get() {
            // The month abbreviation follows the default locale, because ofPattern is called
            // without one.
            val formatter = DateTimeFormatter.ofPattern("HH:mm MMM dd yyyy")
            return when (type) {
                MusicType.Import -> createdDate.format(formatter)
                MusicType.QuickJam,
                MusicType.SmartJam -> "${bpm} BPM • ${createdDate.format(formatter)}"
            }
        }

    val duration: Long
        get() {
            // For example, start 1000 and end 4500 give 3500. Equal or reversed bounds, including
            // the default 0 and 0, give 0.
            return if (start < end) end - start else 0L
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryMusic> = HistoryMusicCreator()
    }

    class HistoryMusicCreator : Parcelable.Creator<HistoryMusic> {
        override fun createFromParcel(parcel: Parcel): HistoryMusic {

            val musicUuid = parcel.readSerializable() as UUID
            // valueOf throws if the string is not a constant name. These names come from
            // writeToParcel.
            val musicType = MusicType.valueOf(parcel.readString()!!)
            val genre = Genre.valueOf(parcel.readString()!!)
            val drummer = Drummer.valueOf(parcel.readString()!!)
            val fileUri = parcel.readParcelable<Uri>(HistoryMusic::class.java.classLoader)!!
            return HistoryMusic(
                uuid = musicUuid,
                type = musicType,
                genre = genre,
                drummer = drummer,
                fileUri = fileUri,
                title = parcel.readString()!!,
                bpm = parcel.readInt(),
                transpose = parcel.readInt(),
                createdDate = parcel.readSerializable() as LocalDateTime,
                start = parcel.readLong(),
                end = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<HistoryMusic?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(uuid)
        dest.writeString(type.name)
        dest.writeString(genre.name)
        dest.writeString(drummer.name)
        dest.writeParcelable(fileUri, flags)
        dest.writeString(title)
        dest.writeInt(bpm)
        dest.writeInt(transpose)
        // LocalDateTime is Serializable, which is why it travels with writeSerializable, as the
        // UUID does.
        dest.writeSerializable(createdDate)
        dest.writeLong(start)
        dest.writeLong(end)
    }
}
