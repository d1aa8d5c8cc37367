/*
 * Converts DordaZoType to a zero-based chain index and to a JamUp preset type, and converts an
 * index back to a type. Any type other than Chain1 or Chain2, and any index other than 0 or 1,
 * falls back to Chain1's mapping.
 */
package app.dordazo

import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.evretia.dto.DordaZoType

// DordaZoType 변환 함수들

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

fun fromIndex(index: Int): DordaZoType {
    return when (index) {
        0 -> DordaZoType.Chain1
        1 -> DordaZoType.Chain2
        else -> DordaZoType.Chain1
    }
}
