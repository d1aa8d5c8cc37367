/*
 * Wraps a list of id strings under the JSON key "dspId" and puts it into a Parcel with the
 * platform's string-list helpers.
 */
package com.ixbevik.spark.evretia.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PresetMeta(
    @SerializedName("dspId")
    val dspIds: List<String>? = emptyList(),
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeStringList records a null list as length -1, and createStringArrayList then returns
        // null. A null list therefore comes back as null, not as an empty list.
        dest.writeStringList(dspIds)
    }

    class PresetMetaParcelCreator : Parcelable.Creator<PresetMeta> {
        override fun createFromParcel(parcel: Parcel): PresetMeta =
            PresetMeta(
                parcel.createStringArrayList()
            )

        override fun newArray(size: Int): Array<PresetMeta?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PresetMeta> = PresetMetaParcelCreator()
    }
}
