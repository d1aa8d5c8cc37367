/*
 * Defines a closed set of article block kinds, each a singleton with a fixed type string, and
 * makes each one parcelable. Parceling writes only a single int marker, and reading consumes that
 * int and hands back the same singleton. The type string therefore never crosses the parcel, and
 * identity checks still hold after a round trip.
 */
package com.ixbevik.spark.architecture.model.data.song

import android.os.Parcel
import android.os.Parcelable

/**
 * Every subclass is an object, so is or == checks against these kinds work on values read back
 * from a parcel.
 */
sealed class ArticleType(val type: String): Parcelable {
    object DropCap : ArticleType("drop_cap") {
        @JvmField
        val CREATOR: Parcelable.Creator<DropCap> = Creator()

        class Creator : Parcelable.Creator<DropCap> {
            override fun createFromParcel(parcel: Parcel): DropCap {
                // The value is read and thrown away only to consume the int that writeToParcel
                // wrote, which keeps the parcel position in step for any data after it.
                parcel.readInt()
                return DropCap
            }
            override fun newArray(size: Int): Array<DropCap?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes exactly one int for this entry, and createFromParcel must read exactly one
            // int back.
            dest.writeInt(1)
        }
    }

    /**
     * Parcels the same way as DropCap: one int out, one int in, and the singleton is returned.
     */
    object Text : ArticleType("text") {
        @JvmField
        val CREATOR: Parcelable.Creator<Text> = Creator()

        class Creator : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text {
                parcel.readInt()
                return Text
            }
            override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Same one-int parcel pattern as DropCap.
     */
    object Subtitle : ArticleType("subtitle") {
        @JvmField
        val CREATOR: Parcelable.Creator<Subtitle> = Creator()

        class Creator : Parcelable.Creator<Subtitle> {
            override fun createFromParcel(parcel: Parcel): Subtitle {
                parcel.readInt()
                return Subtitle
            }
            override fun newArray(size: Int): Array<Subtitle?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object Picture : ArticleType("picture") {
        @JvmField
        val CREATOR: Parcelable.Creator<Picture> = Creator()

        class Creator : Parcelable.Creator<Picture> {
            override fun createFromParcel(parcel: Parcel): Picture {
                parcel.readInt()
                return Picture
            }
            override fun newArray(size: Int): Array<Picture?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object Divider : ArticleType("divider") {
        @JvmField
        val CREATOR: Parcelable.Creator<Divider> = Creator()

        class Creator : Parcelable.Creator<Divider> {
            override fun createFromParcel(parcel: Parcel): Divider {
                parcel.readInt()
                return Divider
            }
            override fun newArray(size: Int): Array<Divider?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Same pattern as the others. A new kind needs its own CREATOR with a matching one-int read
     * and write.
     */
    object Quote : ArticleType("quote") {
        @JvmField
        val CREATOR: Parcelable.Creator<Quote> = Creator()

        class Creator : Parcelable.Creator<Quote> {
            override fun createFromParcel(parcel: Parcel): Quote {
                parcel.readInt()
                return Quote
            }
            override fun newArray(size: Int): Array<Quote?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }
}
