/*
 * Carries a user's profile so Android can pass it between components as a Parcelable.
 * writeToParcel writes the twelve fields in declaration order, and the Parcel constructor reads
 * them back in that same order. The two must change together, or fields shift into the wrong
 * slots.
 */
package com.ixbevik.spark.architecture.model.data.profile

import android.os.Parcel
import android.os.Parcelable

data class UserProfileInfo(
    val id: String,
    val firstName: String,
    val lastName: String,
    val displayName: String,
    val email: String,
    val presetCount: Int,
    val avatarImageUrl: String,
    val description: String,
    val webUrl: String,
    val followerCount: Int,
    var followingCount: Int,
    val followed: Boolean
): Parcelable {
    /**
     * Every string is read with !!, so a null string in the parcel throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(displayName)
        dest.writeString(email)
        dest.writeInt(presetCount)
        dest.writeString(avatarImageUrl)
        dest.writeString(description)
        dest.writeString(webUrl)
        dest.writeInt(followerCount)
        dest.writeInt(followingCount)
        // followed is stored as the int 1 or 0; the constructor turns any nonzero value back into
        // true.
        dest.writeInt(if (followed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up that static field to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserProfileInfo> {
        override fun createFromParcel(parcel: Parcel): UserProfileInfo {
            return UserProfileInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserProfileInfo?> {
            return arrayOfNulls(size)
        }
    }

}
