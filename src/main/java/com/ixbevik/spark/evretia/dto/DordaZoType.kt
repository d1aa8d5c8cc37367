/*
 * An enum of three constants, written to and read from JSON as the short string in each
 * SerializedName and put into a Parcel by constant name.
 */
package com.ixbevik.spark.evretia.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class DordaZoType (val strValue: String) : Parcelable {
    @SerializedName("in1")
    Chain1("in1"),

    @SerializedName("in2")
    Chain2("in2"),

    @SerializedName("all")
    All("all");

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This writes the constant name, such as "Chain1", and not strValue, because valueOf in
        // the reader matches names. Writing "in1" would make valueOf throw
        // IllegalArgumentException.
        dest.writeString(name)
    }

    class DordaZoTypeParcelCreator: Parcelable.Creator<DordaZoType> {
        override fun createFromParcel(parcel: Parcel): DordaZoType = valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<DordaZoType?> = arrayOfNulls(size)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<DordaZoType> = DordaZoTypeParcelCreator()
    }
}
