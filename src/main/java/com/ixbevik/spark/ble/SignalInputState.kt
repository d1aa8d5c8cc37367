/*
 * Mutable input state: input index, cable type and whether it is plugged.
 */
package com.ixbevik.spark.ble

class SignalInputState(
    var inputIndex: Int = 0,
    var cableType: Int = 0,
    var isPlugged: Boolean = false
)
