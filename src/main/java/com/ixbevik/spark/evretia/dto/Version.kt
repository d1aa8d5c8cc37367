/*
 * Holds a version string as the tone cloud sends it under "version", and makes it Parcelable for
 * bundles.
 */
package com.ixbevik.spark.evretia.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps the name Gson maps from when the code is shrunk.
 */
@Keep
data class Version(
    @SerializedName("version")
    val version: String?
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString and readString carry null as well, so a missing version stays null.
        dest.writeString(version)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Version> = object : Parcelable.Creator<Version> {
            override fun createFromParcel(parcel: Parcel) = Version(parcel.readString())
            override fun newArray(size: Int): Array<Version?> = arrayOfNulls(size)
        }
    }
}
