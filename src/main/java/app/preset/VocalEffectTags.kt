/*
 * Picks vocal effect names for a device type and path index, and joins tag sets into one
 * comma-separated string.
 */
package app.preset

import com.ixbevik.spark.ble.JamUpConst.SparkType

object VocalEffectTags {
    private val VOCAL_EFFECTS = setOf("VocalDrive", "Comp76", "MicComp", "Preamp73", "ParaAcousticPreAmp", "SansAmpBassDriver", "VocalChorus", "VocalEcho", "VocalMellowReverb", "VocalBrilliantReverb")

    /**
     * Only index 0 on the listed types gets the vocal effects; SPARK_EDGE always gets none.
     */
    fun getEffectNames(type: SparkType, index: Int): Set<String> = when (type) {
        SparkType.NONE, SparkType.SPARK_40, SparkType.SPARK_MINI, SparkType.SPARK_GO,
        SparkType.SPARK_NEO, SparkType.SPARK_NEO_CORE, SparkType.SPARK_PEDAL, SparkType.SPARK_2, SparkType.SPARK_PRO -> {
            when (index == 0) {
                true -> VOCAL_EFFECTS
                else -> emptySet()
            }
        }

        SparkType.SPARK_EDGE -> emptySet()
    }

    /**
     * An empty set gives null; otherwise tags follow the set's order, e.g. {"Comp76", "VocalEcho"}
     * gives "Comp76,VocalEcho".
     */
    fun joinTags(tags: Set<String>): String? {
        return when (tags.isEmpty()) {
            true -> null
            false -> {
                buildString {
                    tags.forEach { tag ->
                        this.append(tag)
                        this.append(',')
                    }
                }.removeSuffix(",")
            }
        }
    }
}
