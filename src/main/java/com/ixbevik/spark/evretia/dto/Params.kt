/*
 * Pairs an integer index with a float value, mapped from JSON by Gson and put into a Parcel as one
 * int followed by one float.
 */
package com.ixbevik.spark.evretia.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Params(
    @SerializedName("index")
    val index: Int,
    @SerializedName("value")
    val value: Float
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeFloat(value)
    }

    class ParamsParcelCreator: Parcelable.Creator<Params> {
        /**
         * Reads the int and then the float, in the same order they were written. Neither field is
         * nullable, so no presence flags are written or read.
         */
        override fun createFromParcel(parcel: Parcel): Params = Params(
            parcel.readInt(),
            parcel.readFloat(),
        )
        override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Params> = ParamsParcelCreator()

    }
}
