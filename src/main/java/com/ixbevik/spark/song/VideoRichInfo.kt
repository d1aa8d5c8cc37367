/*
 * Pairs a VideoInfo with an optional source string and makes the pair Parcelable, with value
 * equality over both fields.
 */
package com.ixbevik.spark.song

import android.os.Parcel
import android.os.Parcelable

class VideoRichInfo(
    val videoInfo: VideoInfo,
    val source: String? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoRichInfo> = RichInfoCreator()
    }

    class RichInfoCreator : Parcelable.Creator<VideoRichInfo> {
        /**
         * Reads the fields in the order writeToParcel writes them: the VideoInfo parcelable first,
         * then the source. The non-null assertion throws if the parcel held a null video.
         */
        override fun createFromParcel(parcel: Parcel): VideoRichInfo = VideoRichInfo(
            parcel.readParcelable(VideoRichInfo::class.java.classLoader)!!,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<VideoRichInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoRichInfo) return false

        if (videoInfo != other.videoInfo) return false
        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        var result = videoInfo.hashCode()
        // Uses the usual 31 multiplier; a null source adds 0, which matches equals treating two
        // null sources as equal.
        result = 31 * result + (source?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VideoRichInfo(videoInfo=$videoInfo, source=$source)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable stores the class name as well, so createFromParcel can rebuild whichever
        // concrete VideoInfo was written.
        parcel.writeParcelable(videoInfo, flags)
        parcel.writeString(source)
    }
}
