/*
 * Parcelable snapshot of one device's details, with separate connection states for tone control,
 * audio and Wi-Fi. toSavedDeviceInfo flattens it into SavedDeviceInfo.
 */
package com.ixbevik.spark.architecture.model.data

import android.os.Parcelable
import com.ixbevik.spark.architecture.model.repository.menu.SerialNumber
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeviceDetailData(
    val imgResId: Int,
    val toneControlStatus: DeviceDetailConnection,
    val audioStatus: DeviceDetailConnection,
    val wifiStatus: DeviceDetailConnection,
    val name: String,
    val model: SparkDeviceModel,
    val firmwareVersion: String,
    val serialNumber: SerialNumber,
    val serialNumberBtn: String,
    val serialNumberClickable: Boolean,
    val address: String,
    val audioBleAddress: String
) : Parcelable

/**
 * Drops the three connection states and the serial-number button fields. It keeps the model only
 * by its name and the serial number only by its sn string.
 */
fun DeviceDetailData.toSavedDeviceInfo(): SavedDeviceInfo {
    return SavedDeviceInfo(
        imgResId, name, model.name, firmwareVersion, serialNumber.sn, address, audioBleAddress
    )
}
