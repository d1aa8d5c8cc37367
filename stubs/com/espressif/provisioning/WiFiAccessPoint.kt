// Stand-in for Espressif's ESP provisioning library (com.espressif.provisioning): one access point of a scan.
package com.espressif.provisioning

import android.os.Parcel
import android.os.Parcelable

class WiFiAccessPoint(var wifiName: String = "", var rssi: Int = 0, var security: Int = 0) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(wifiName)
        dest.writeInt(rssi)
        dest.writeInt(security)
    }

    override fun toString() = "WiFiAccessPoint($wifiName, $rssi, $security)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WiFiAccessPoint> {
            override fun createFromParcel(source: Parcel) =
                WiFiAccessPoint(source.readString() ?: "", source.readInt(), source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<WiFiAccessPoint>(size)
        }
    }
}
