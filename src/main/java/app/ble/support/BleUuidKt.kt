/*
 * Builds full 128-bit UUIDs by inserting a four-digit short code into the Bluetooth base UUID, and
 * defines the default profile from those codes.
 */
package app.ble.support

import java.util.UUID

fun uuidFromShortCode(shortCode: String): UUID =
    UUID.fromString("0000$shortCode-0000-1000-8000-00805F9B34FB")

val defaultProfile = DeviceUUID(
    service = uuidFromShortCode("ffc0"),
    write = uuidFromShortCode("ffc1"),
    read = uuidFromShortCode("ffc2"),
    notify = uuidFromShortCode("2902")
)
