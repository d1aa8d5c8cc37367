/*
 * Holds fixed values for device models and preset kinds. SparkType gives each model a display
 * string, groups models into capability sets and builds default names. PresetType maps preset
 * kinds to integer codes and to chain index 0 or 1. The remaining lists are label tables for
 * channels, modes, gains and A/B sides.
 */
package com.ixbevik.spark.ble

import com.ixbevik.spark.evretia.dto.DordaZoType

object JamUpConst {
    /** Slots that a VelvaNix preset may take: from 0, short of the preview slot 127, which VelvaNix does not accept. */
    fun velvaNixSlotRange(): IntRange = 0 until 127

    enum class SparkType(val value: String) {
        SPARK_40("Spark 40"),
        SPARK_MINI("Spark MINI"),
        SPARK_GO("Spark GO"),
        /**
         * The display string differs from the constant name here, so anything matching on value
         * sees Spark LIVE.
         */
        SPARK_PRO("Spark LIVE"),
        SPARK_2("Spark 2"),
        SPARK_EDGE("Spark EDGE"),
        SPARK_NEO("Spark NEO"),
        SPARK_NEO_CORE("Spark NEO Core"),
        SPARK_PEDAL("Spark PEDAL"),
        NONE("");

        /**
         * NONE borrows the SPARK_40 name, so NONE gives My Spark 40 while SPARK_GO gives My Spark
         * GO.
         */
        fun defaultName() : String { return "My ${(if (this == NONE) SPARK_40 else this).value}" }

        companion object {
            val gen1 = setOf(SPARK_40, SPARK_MINI, SPARK_GO, SPARK_NEO, SPARK_NEO_CORE)
            val multipleInputTypes = setOf(SPARK_PRO, SPARK_EDGE)
            val looperTypes = setOf(SPARK_2, SPARK_EDGE, SPARK_PEDAL)
            val twoBankTypes = setOf(SPARK_PRO, SPARK_2, SPARK_EDGE, SPARK_PEDAL)
            val unsupportedMusicVolumeTypes = setOf(SPARK_GO, SPARK_NEO, SPARK_NEO_CORE)

            /**
             * NONE is part of entries, so it stays in the result unless excluded;
             * entriesExcluding(gen1) gives SPARK_PRO, SPARK_2, SPARK_EDGE, SPARK_PEDAL and NONE.
             */
            fun entriesExcluding(excludeSet: Set<SparkType>): Set<SparkType> { return entries.toSet().minus(excludeSet) }
        }
    }

    enum class PresetType(val value: Int) {
        DordaZo1(0),
        EditingDordaZo1(1),
        VelvaNix(2),
        DordaZo2(3),
        EditingDordaZo2(4);

        /**
         * VelvaNix shares chain index 0 with DordaZo1.
         */
        fun toDordaZoIndex(): Int = when (this) {
                DordaZo1, EditingDordaZo1, VelvaNix -> 0
                DordaZo2, EditingDordaZo2 -> 1
            }

        companion object {
            /**
             * Any index other than 0, including negatives, maps to DordaZo2.
             */
            fun ofIndex(i: Int) = if (i == 0) DordaZo1 else DordaZo2

            /**
             * Null or any other type falls back to DordaZo1.
             */
            fun fromDordaZoType(type: DordaZoType?) : PresetType {
                return when (type) {
                    DordaZoType.Chain1 -> DordaZo1
                    DordaZoType.Chain2 -> DordaZo2
                    else -> DordaZo1
                }
            }

            /**
             * Codes outside 0 to 4 return null.
             */
            fun findByValue(value: Int) = entries.firstOrNull { it.value == value }
        }
    }

    /**
     * Covers 0 through 6.
     */
    val range = 0 until 7
    val channelNames = listOf("CH1", "CH2", "CH3", "CH4")
    val modeNames = listOf("RHYTHM", "LEAD", "SOLO", "CUSTOM")
    val gainNames = listOf("FRESH", "MILD", "HOT", "FIRE")
    val slotChannels = listOf("CH1", "CH2", "CH3", "CH4")
    /**
     * Index i and i + 4 name the same channel on sides A and B; for example, 1 gives CH2A and 5
     * gives CH2B.
     */
    val sideIds = listOf("CH1A", "CH2A", "CH3A", "CH4A", "CH1B", "CH2B", "CH3B", "CH4B")
    val sideLabels = listOf("CH1A", "CH2A", "CH3A", "CH4A", "CH1B", "CH2B", "CH3B", "CH4B")
    val sideTags = listOf("CH1A", "CH2A", "CH3A", "CH4A", "CH1B", "CH2B", "CH3B", "CH4B")
    val channelIds = listOf("CH1", "CH2", "CH3", "CH4")
        val sideNamesNoFourth = listOf("CH1A", "CH2A", "CH3A", "CH1B", "CH2B", "CH3B")
}
