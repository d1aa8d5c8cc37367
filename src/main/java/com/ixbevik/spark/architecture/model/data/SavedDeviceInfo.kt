/*
 * Record of a remembered device, where audioBleAddress may be null unlike the other text fields.
 */
package com.ixbevik.spark.architecture.model.data

data class SavedDeviceInfo (
    val imgResId: Int,
    val name: String,
    val model: String,
    val firmwareVersion: String,
    val serialNumber: String,
    val address: String,
    val audioBleAddress: String?,
)
