/*
 * Holds five string fields, of which only id is non-null. Gson maps them from JSON keys, and the
 * Parcel methods copy all five strings in one fixed order.
 */
package com.ixbevik.spark.evretia.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Meta(
    @SerializedName("description")
    val description: String? = "",
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("version")
    val version: String? = "",
    @SerializedName("icon")
    val icon: String? = "",
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here (description, id, name, version, icon) must match the read order in
        // createFromParcel. Swapping two writes would swap those fields on read.
        dest.writeString(description)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(version)
        dest.writeString(icon)
    }

    class MetaParcelCreator : Parcelable.Creator<Meta> {
        /**
         * id is declared non-null, so a Parcel that holds a null id fails with a
         * NullPointerException at the second read.
         */
        override fun createFromParcel(parcel: Parcel): Meta = Meta(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
        )
        override fun newArray(size: Int): Array<Meta?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Meta> = MetaParcelCreator()
    }
}
