/*
 * Holds mutable Wi-Fi status, starting disconnected with a null SSID.
 */
package com.ixbevik.spark.ble

class WifiStatusParamObject(var isConnected : Boolean = false, var apSSID : String? = null) {
}
