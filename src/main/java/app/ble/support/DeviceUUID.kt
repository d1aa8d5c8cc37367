/*
 * Holds the UUIDs used to talk to a device, each defaulting to a short code expanded by
 * uuidFromShortCode.
 */
package app.ble.support

import java.util.UUID

data class DeviceUUID(
    val service: UUID = uuidFromShortCode("FFC0"),
    val write: UUID = uuidFromShortCode("FFC1"),
    val read: UUID = uuidFromShortCode("FFC2"),
    val notify: UUID = uuidFromShortCode("2902"),
    val spp: UUID = uuidFromShortCode("1101")
)
