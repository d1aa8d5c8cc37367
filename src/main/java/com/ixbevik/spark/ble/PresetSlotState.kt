/*
 * Mutable preset slot state: dordaZoIndex, a slot number and an edited flag.
 */
package com.ixbevik.spark.ble

class PresetSlotState(
    var dordaZoIndex: Int = 0,
    var slot: Int = 0,
    var isEdited: Boolean = false
)
