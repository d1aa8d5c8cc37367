/*
 * Pairs an amp's nickname and address with its type, and can be passed between Android components
 * as a Parcelable.
 */
package com.ixbevik.spark.ble

import android.os.Parcel
import android.os.Parcelable
import com.ixbevik.spark.ble.JamUpConst.SparkType

data class NickNameDevice(val nickName: String, val address: String, val sparkType: SparkType): Parcelable{
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(nickName)
            writeString(address)
            writeString(sparkType.name)
        }
    }
    companion object CREATOR : Parcelable.Creator<NickNameDevice> {
        /**
         * Reads the fields in the order writeToParcel writes them. The type is stored by enum name
         * and restored with valueOf, which throws on an unknown name.
         */
        override fun createFromParcel(parcel: Parcel): NickNameDevice = NickNameDevice(parcel.readString()!!, parcel.readString()!!, SparkType.valueOf(parcel.readString()!!))
        override fun newArray(size: Int): Array<NickNameDevice?> = arrayOfNulls(size)
    }
}
