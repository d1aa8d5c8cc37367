/*
 * Holds a type, a list of Sigpath, an optional Meta and three optional numbers. The Parcel methods
 * write each field in declaration order, and every field except type gets a 0 or 1 presence int
 * first. Nested Sigpath and Meta values write themselves through writeToParcel and are read back
 * through their CREATOR. Their layouts must therefore match what this class expects.
 */
package com.ixbevik.spark.evretia.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PresetData(
    @SerializedName("type")
    val type: String?,
    @SerializedName("sigpath")
    val sigpath: List<Sigpath>?,
    @SerializedName("meta")
    val meta: Meta?,
    @SerializedName("bpm")
    val bpm: Int?,
    @SerializedName("loudness")
    val loudness: Float?,
    @SerializedName("extraGain")
    val extraGain: Float?,
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        if(sigpath == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            // The list size comes after the flag so the reader knows how many entries to read. For
            // example, flag 1, size 2, then two Sigpath blocks.
            dest.writeInt(sigpath.size)
            sigpath.forEach { it.writeToParcel(dest, flags) }
        }
        if(meta == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            meta.writeToParcel(dest, flags)
        }
        if(bpm == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            // bpm is written even when it is 0. Only null is shown by the leading 0 flag, so a
            // value of 0 and a null stay distinct.
            dest.writeInt(bpm)
        }
        if(loudness == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeFloat(loudness)
        }
        if(extraGain == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeFloat(extraGain)
        }
    }

    class PresetDataParcelCreator: Parcelable.Creator<PresetData> {
        override fun createFromParcel(parcel: Parcel): PresetData = PresetData(
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val temp = ArrayList<Sigpath>(size)
                // Each Sigpath reads its own fields from the current position in the shared
                // parcel, so the entries must be read one after another here.
                for (i in 0 until size) temp.add(Sigpath.CREATOR.createFromParcel(parcel))
                temp
            },
            if (parcel.readInt() == 0) null else Meta.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
            if (parcel.readInt() == 0) null else parcel.readFloat(),
        )
        override fun newArray(size: Int): Array<PresetData?> = arrayOfNulls(size)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<PresetData> = PresetDataParcelCreator()
    }
}
