/*
 * Mutable pair of an input index and its mode, both zero by default.
 */
package com.ixbevik.spark.ble

class ImpedanceMode(var inputIndex:Int = 0, var mode:Int = 0) {
}
