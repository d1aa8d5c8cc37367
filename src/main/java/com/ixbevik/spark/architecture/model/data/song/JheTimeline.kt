/*
 * A timeline entry, with its list of articles, that can be sent through an Android Parcel. The
 * private constructor reads the fields back in exactly the order writeToParcel writes them. The
 * article list is stored as a count followed by each article written inline. CREATOR exposes that
 * constructor so the platform can rebuild instances.
 */
package com.ixbevik.spark.architecture.model.data.song

import android.os.Parcel
import android.os.Parcelable

data class JheTimeline(
    val id: Int,
    val year: String,
    val title: String,
    val thumbnail: String,
    val headerImage: String,
    val headerImageLarge: String,
    val article: List<JheTimelineArticle>,
    val credit: String
) : Parcelable {
    // Reads the fields in the order writeToParcel writes them
    private constructor(inParcel: Parcel) : this(
        inParcel.readInt(),
        inParcel.readString()!!,
        inParcel.readString()!!,
        inParcel.readString()!!,
        inParcel.readString()!!,
        inParcel.readString()!!,
        kotlin.run {
            // The size written just before the articles sets the list capacity and the loop bound,
            // so a zero count gives an empty list.
            val count = inParcel.readInt()
            ArrayList<JheTimelineArticle>(count).apply {
                var i = 0
                while (i < count) {
                    // Each article is read through its own creator with no class name, because
                    // writeToParcel calls the article's writeToParcel directly instead of
                    // writeParcelable.
                    add(JheTimelineArticle.CREATOR.createFromParcel(inParcel))
                    i++
                }
            }
        },
        inParcel.readString()!!,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(year)
        dest.writeString(title)
        dest.writeString(thumbnail)
        dest.writeString(headerImage)
        dest.writeString(headerImageLarge)
        dest.writeInt(article.size)
        article.forEach {
            it.writeToParcel(dest, flags)
        }
        // The credit comes after the articles, so any change to how the list is written shifts
        // where this string is read.
        dest.writeString(credit)
    }

    class Creator : Parcelable.Creator<JheTimeline> {
        override fun createFromParcel(parcel: Parcel): JheTimeline {
            return JheTimeline(parcel)
        }

        override fun newArray(size: Int): Array<JheTimeline?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JheTimeline> = Creator()
    }
}
