/*
 * One article of a timeline, parcelled field by field. The type goes through writeParcelable, so
 * it carries its class name and is read back with this class's class loader. The other seven
 * strings follow in a fixed order. JheTimeline writes these records inline inside its own parcel.
 */
package com.ixbevik.spark.architecture.model.data.song

import android.os.Parcel
import android.os.Parcelable

data class JheTimelineArticle(
    val type: ArticleType,
    val content: String,
    val description: String,
    val imageUrl: String,
    val imageUrlLarge: String,
    val author: String,
    val ratio: String,
    val credit: String
) : Parcelable {

    // Reads the fields in the order writeToParcel writes them
    private constructor(inParcel: Parcel) : this(
        inParcel.readParcelable<ArticleType>(JheTimelineArticle::class.java.classLoader)!!,
        inParcel.readString()!!,
        inParcel.readString()!!,
        inParcel.readString()!!,
        inParcel.readString()!!,
        inParcel.readString()!!,
        inParcel.readString()!!,
        inParcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable stores the class name ahead of the object, which readParcelable in the
        // constructor needs to find ArticleType.
        dest.writeParcelable(type, flags)
        dest.writeString(content)
        dest.writeString(description)
        dest.writeString(imageUrl)
        dest.writeString(imageUrlLarge)
        dest.writeString(author)
        dest.writeString(ratio)
        // Adding or reordering a field means changing both this method and the constructor, or
        // every later read is misaligned.
        dest.writeString(credit)
    }

    class Creator : Parcelable.Creator<JheTimelineArticle> {
        override fun createFromParcel(parcel: Parcel): JheTimelineArticle {
            return JheTimelineArticle(parcel)
        }

        override fun newArray(size: Int): Array<JheTimelineArticle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JheTimelineArticle> = Creator()
    }

}
