/*
 * Resolves a video from its type and ID on demand. whenReady fetches metadata through SongDataAPI
 * and stores the returned Video or API error. Until then, the VideoInfo getters return
 * placeholders. Parcelling carries the type by ordinal, the ID and any loaded Video, but not the
 * error.
 */
package com.ixbevik.spark.song

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.song.SongDataAPI.VideoType

class VideoWrapper(
    override val type: VideoType,
    override val vid: String,
) : VideoInfo {
    private var video: Video? = null
    private var songData: SongDataAPI.ApiError? = null

    override val isBlocked: Boolean
        get() = songData != null

    /**
     * Becomes true once a fetch has stored a video or an error; if both come back null, it stays
     * false.
     */
    override val isPlayable: Boolean
        get() = video != null || songData != null

    override val thumbnailURL: String
        get() = video?.thumbnailURL ?: ""

    override val chordsText: String?
        get() = video?.chordsText

    override val durationText: String get() = video?.durationText ?: "--:--:--"

    /**
     * Shows the loaded title, else "not available" after an error, else "loading..." before any
     * result.
     */
    override val title: String
        get() = video?.title ?: if (isBlocked) "not available" else "loading..."

    override val duration: Long
        get() = video?.duration ?: 0

    /**
     * Calls back at once only when a video is cached. Otherwise each call starts a new fetch, even
     * while one is pending, and the result overwrites both fields.
     */
    override fun whenReady(complete: () -> Unit) {
        if (video != null) {
            complete.invoke()
            return
        }

        SongDataAPI.fetchSongMeta(vid, type) { error: SongDataAPI.ApiError?, video: Video? ->
            this.video = video
            songData = error
            complete.invoke()
        }
    }

    /**
     * Before a video loads, nothing matches, not even this wrapper itself.
     */
    override fun isSameItem(item: VideoInfo): Boolean {
        return video?.let {
            it == item
        } ?: false
    }

    companion object {
        @JvmField
        val CREATOR = WrapperCreator()
    }

    /**
     * Reads in the order writeToParcel writes: type ordinal, ID, then the possibly null Video. A
     * missing ID throws.
     */
    constructor(parcel: Parcel) : this(
        type = VideoType.fromOrdinal(parcel.readInt()),
        vid = parcel.readString() ?: throw Exception("No video ID found!!")
    ) {
        video = parcel.readParcelable(Video::class.java.classLoader)
        if (type == VideoType.Unknown) {
            FirebaseCrashlytics.getInstance().log("videoId: $vid title ${video?.title}")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type.ordinal)
        parcel.writeString(vid)
        parcel.writeParcelable(video, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class WrapperCreator : Parcelable.Creator<VideoWrapper> {
        override fun createFromParcel(parcel: Parcel): VideoWrapper {
            return VideoWrapper(parcel)
        }

        override fun newArray(size: Int): Array<VideoWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
