/*
 * Wraps a serial string as a Parcelable inline class. writeToParcel stores only the string and
 * createFromParcel reads it back, so the two must stay in step.
 */
package com.ixbevik.spark.architecture.model.repository.menu

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class SerialNumber(
    val sn: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sn)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SerialNumber> {
        /** The serial as the amp reports it, without surrounding blanks, in capitals. */
        fun normalizeSerial(serial: String): SerialNumber = SerialNumber(serial.trim().uppercase())

        override fun createFromParcel(parcel: Parcel): SerialNumber {
            // The !! throws if the parcel holds null, and the value is rebuilt as read, without
            // normalizeSerial.
            val raw = parcel.readString()!!
            return SerialNumber(raw)
        }

        override fun newArray(size: Int): Array<out SerialNumber?> {
            return arrayOfNulls(size)
        }
    }
}
