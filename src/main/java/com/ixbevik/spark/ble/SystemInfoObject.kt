/*
 * Holds mutable system status readings as integers, each zero until assigned.
 */
package com.ixbevik.spark.ble

class SystemInfoObject {
    var systemState: Int = 0
    var acState: Int = 0
    var chargingState: Int = 0
    var batteryVoltage: Int = 0
    var temperatureAdc: Int = 0
    var temperature: Int = 0
    var a2dpState: Int = 0
}
