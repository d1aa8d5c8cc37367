/*
 * Holds an id and an optional UserProfile; Gson fills it from JSON by the SerializedName keys, and
 * the Parcel methods copy it between Android components. The writer and the reader must handle the
 * fields in the same order.
 */
package com.ixbevik.spark.evretia.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Creator(
    @SerializedName("id")
    val id: String,
    @SerializedName("userprofile")
    val userProfile: UserProfile?
): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // A 0 or 1 int comes before the profile so the reader knows whether profile data follows.
        // Without it, every later read would be out of step.
        if(userProfile == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            userProfile.writeToParcel(dest, flags)
        }
    }

    class CreatorParcelCreator: Parcelable.Creator<Creator> {
        override fun createFromParcel(parcel: Parcel): Creator = Creator(
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else UserProfile.CREATOR.createFromParcel(parcel)
        )
        override fun newArray(size: Int): Array<Creator?> = arrayOfNulls(size)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Creator> = CreatorParcelCreator()

    }
}
