/*
 * A mutable holder for a control pedal's model, serial, firmware, battery, charging and
 * temperature values.
 */
package com.ixbevik.spark.ble

class ControlPedalSystemStateObject(
    var modelName: String? = null,
    var serialNumber: String? = null,
    var firmwareVersion: String? = null,
    var batteryLevel: Int = 0,
    var chargingState: Int = 0,
    var temperature: Int = 0
)
