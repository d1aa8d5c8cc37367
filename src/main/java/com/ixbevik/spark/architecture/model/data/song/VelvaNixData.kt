/*
 * Parcelable pair of a float time and a preset id, written and read as a float followed by a
 * string.
 */
package com.ixbevik.spark.architecture.model.data.song

import android.os.Parcel
import android.os.Parcelable

data class VelvaNixData(
    val time: Float,
    val presetId: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeFloat(time)
            writeString(presetId)
        }
    }

    class Creator: Parcelable.Creator<VelvaNixData> {
        override fun createFromParcel(parcel: Parcel): VelvaNixData {
            return VelvaNixData(
                parcel.readFloat(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<VelvaNixData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * This static CREATOR field lets VelvaNix and the Android runtime rebuild entries.
         */
        @JvmField
        val CREATOR = Creator()
    }
}
