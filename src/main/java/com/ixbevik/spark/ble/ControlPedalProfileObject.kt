/*
 * A mutable holder for one control pedal profile's name, order, port count and port indexes.
 */
package com.ixbevik.spark.ble

class ControlPedalProfileObject(
    var name: String? = null,
    var profileOrder: Int = 0,
    var portCount: Int = 0,
    var portIndexes: IntArray = IntArray(0)
)
