/*
 * Gear records become Parcelable by hand: writeToParcel writes the five fields in declaration
 * order, and the nested Creator reads them back in that same order through CREATOR.
 */
package com.ixbevik.spark.architecture.model.data.song

import android.os.Parcel
import android.os.Parcelable

data class JheGear(val isAmp:Boolean, val imageResId: Int, val dspId:String, val name:String, val article:String):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is written as an int, 1 or 0; reading treats any nonzero value as true.
        dest.writeInt(if(isAmp) 1 else 0)
        dest.writeInt(imageResId)
        dest.writeString(dspId)
        dest.writeString(name)
        dest.writeString(article)
    }

    class Creator : Parcelable.Creator<JheGear> {
        /**
         * Reads must match the write order exactly; a null string read here throws because of the
         * !! operator.
         */
        override fun createFromParcel(parcel: Parcel): JheGear {
            return JheGear(
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<JheGear?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JheGear> = Creator()
    }

}
