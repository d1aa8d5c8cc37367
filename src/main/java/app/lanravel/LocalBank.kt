package app.lanravel

import com.ixbevik.spark.evretia.dto.DordaZoType

// A local preset bank with its signal chain.
data class LocalBank(
    val name: String,
    val presets: List<LocalBankPreset>,
    val dordaZoType: DordaZoType
)
