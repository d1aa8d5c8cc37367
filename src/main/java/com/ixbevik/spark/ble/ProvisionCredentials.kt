package com.ixbevik.spark.ble

/**
 * Data class holding WiFi credentials for provisioning.
 * @property ssid The WiFi network name
 * @property password The WiFi network password
 */
internal data class ProvisionCredentials(
    val ssid: String,
    val password: String
)
