/*
 * Maps DordaZoType values to slot indices and preset types and back, and only Chain1 and Chain2
 * have their own mappings.
 */
package app.model

import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.evretia.dto.DordaZoType

fun DordaZoType.toIndex(): Int {
    return when (this) {
        DordaZoType.Chain1 -> 0
        DordaZoType.Chain2 -> 1
        else -> 0
    }
}

fun DordaZoType.toPresetType(): JamUpConst.PresetType {
    return when (this) {
        DordaZoType.Chain1 -> JamUpConst.PresetType.DordaZo1
        DordaZoType.Chain2 -> JamUpConst.PresetType.DordaZo2
        else -> JamUpConst.PresetType.DordaZo1
    }
}

/**
 * Inverts toIndex for 0 and 1, and any other index yields Chain1.
 */
fun fromIndex(index: Int): DordaZoType {
    return when (index) {
        1 -> DordaZoType.Chain2
        else -> DordaZoType.Chain1
    }
}

object DordaZoTypes {
    fun toIndex(type: DordaZoType): Int = type.toIndex()

    fun toPresetType(type: DordaZoType): JamUpConst.PresetType = type.toPresetType()

    /**
     * The name is qualified so it calls the top-level function rather than recursing into this
     * member.
     */
    fun fromIndex(index: Int): DordaZoType = app.model.fromIndex(index)
}
