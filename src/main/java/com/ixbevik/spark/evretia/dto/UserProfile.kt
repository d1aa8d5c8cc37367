/*
 * Holds a user's public profile as the tone cloud sends it in JSON, with the Gson names in the
 * annotations. It is Parcelable, so it can travel in bundles. Every field is nullable because the
 * cloud may leave any of them out.
 */
package com.ixbevik.spark.evretia.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its fields from being renamed or removed by shrinking, which Gson's
 * name-based mapping relies on.
 */
@Keep
data class UserProfile(
    @SerializedName("full_name")
    val fullName: String?,
    @SerializedName("profile_image_url")
    val profileImageUrl: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("preset_count")
    val presetCount: Int?,
    @SerializedName("followed")
    val followed: Boolean?
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order. A new field must go at the same position in both. writeValue is used for the Int and
     * the Boolean so that null survives the trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fullName)
        dest.writeString(profileImageUrl)
        dest.writeString(description)
        dest.writeValue(presetCount)
        dest.writeValue(followed)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserProfile> = object : Parcelable.Creator<UserProfile> {
            // Reads must mirror writeToParcel; the casts turn the boxed values back into nullable
            // Int and Boolean.
            override fun createFromParcel(parcel: Parcel) = UserProfile(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readValue(Boolean::class.java.classLoader) as Boolean?
            )
            override fun newArray(size: Int): Array<UserProfile?> = arrayOfNulls(size)
        }
    }
}
