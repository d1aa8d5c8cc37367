/*
 * Holds four float EQ values and moves them through an Android Parcel in a fixed positional order.
 */
package com.ixbevik.spark.architecture.model.source

import android.os.Parcel
import android.os.Parcelable

data class MasterEQParamObject(
    var low: Float,
    var mid: Float,
    var high: Float,
    var output: Float
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MasterEQParamObject> = Creator2()
    }

    class Creator2 : Parcelable.Creator<MasterEQParamObject> {
        override fun createFromParcel(parcel: Parcel): MasterEQParamObject {
            return MasterEQParamObject(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat())
        }

        override fun newArray(size: Int): Array<MasterEQParamObject?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order is low, mid, high, output, and createFromParcel reads the values back by
        // position, so the two orders must stay the same.
        dest.writeFloat(low)
        dest.writeFloat(mid)
        dest.writeFloat(high)
        dest.writeFloat(output)
    }
}
