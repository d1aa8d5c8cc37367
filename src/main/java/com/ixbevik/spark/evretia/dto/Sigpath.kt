/*
 * Holds a type, an active flag, a list of Params and a dspId, mapped from JSON by Gson and put
 * into a Parcel field by field. The nullable Boolean and the list each get a 0 or 1 presence int
 * before their data. The two strings rely on the Parcel's own handling of null.
 */
package com.ixbevik.spark.evretia.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Sigpath(
    @SerializedName("type")
    val type: String?,
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("params")
    val params: List<Params>?,
    @SerializedName("dspId")
    val dspId: String?
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        if(active == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            // A present Boolean takes two ints: flag 1, then 1 for true or 0 for false, so false
            // gives 1, 0. A null Boolean is a single 0.
            dest.writeInt(if(active) 1 else 0)
        }
        if(params == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(params.size)
            params.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(dspId)
    }

    class SigpathParcelCreator: Parcelable.Creator<Sigpath> {
        /**
         * Reads in the same order as the writer. For active, it reads the flag and then reads the
         * value int only if the flag is non-zero.
         */
        override fun createFromParcel(parcel: Parcel): Sigpath = Sigpath(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val temp = ArrayList<Params>(size)
                for (i in 0 until size) temp.add(Params.CREATOR.createFromParcel(parcel))
                temp
            },
            parcel.readString(),
        )
        override fun newArray(size: Int): Array<Sigpath?> = arrayOfNulls(size)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Sigpath> = SigpathParcelCreator()
    }
}
