/*
 * Decides whether a set of effect DSP IDs can run on a connected Spark device, and which effects
 * may be offered together. Lookups search the eight effect enums in a fixed order through findFx.
 * Firmware checks compare each effect's supportFirmwareVersion with the device's fwVersion. A
 * fixed pairing table links the JhVox846 and AutoWah comps with four modulation effects.
 * filterCompatibleFx and hasCompatibleDsp read that table only when the shared disabled flag is
 * off and the device is one of three supported types.
 */
package com.ixbevik.spark.model

import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isGreaterThan
import com.ixbevik.spark.ble.JamUpConst.SparkType
import com.ixbevik.spark.ble.SparkDevice
import app.model.EffectInfo
import app.preset.VocalEffectTags

object FxCompatibility {
    /**
     * Volatile, so a write on one thread is seen by other threads without locking. While it is
     * true, both pairing checks report that nothing is compatible.
     */
    @Volatile
    var disabled: Boolean = false

    /**
     * Built on first access; maps certain delay, tremolo and echo DSP IDs to an integer code.
     */
    val legacyFxCodes: HashMap<String, Int> by lazy {
        hashMapOf(
            "Tremolator" to 2,
            "DelayMono" to 4,
            "DelayEchoFilt" to 4,
            "VintageDelay" to 3,
            "DelayReverse" to 4,
            "DelayMultiHead" to 4,
            "DelayRe201" to 4,
            "VocalEcho" to 3,
        )
    }

    val fw10 = Version("1.0")
    val fw14 = Version("1.4")
    val fw15 = Version("1.5")

    /**
     * A null device or a null fwVersion returns true at once. Unknown IDs and effects without a
     * supportFirmwareVersion pass. The list fails at the first effect that needs a newer version,
     * for example an effect needing 1.5 on firmware 1.4.
     */
    fun isCompatibleWithFirmware(sparkDevice: SparkDevice?, dspIds: List<String>): Boolean {
        val fwVersion = sparkDevice?.fwVersion?.let {
            Version(it)
        } ?: return true
        for (id in dspIds) {
            val supportVersion = findFx(id)?.supportFirmwareVersion
            if (supportVersion != null && supportVersion.isGreaterThan(fwVersion)) {
                return false
            }
        }
        return true
    }

    fun isKnownDspIdList(dspIds: List<String>): Boolean {
        if (dspIds.isEmpty()) {
            // Take empty list as valid so calling isKnownDspIdList(emptyList()) will always return true
            return true
        }
        for (id in dspIds) {
            // Each ID must belong to at least one of the eight effect enums, and the first ID that
            // matches none of them fails the whole list.
            if (!(FxAmp.containsId(id)
                        || FxDelay.containsId(id)
                        || FxDrive.containsId(id)
                        || FxModulation.containsId(id)
                        || FxComp.containsId(id)
                        || FxNoiseGate.containsId(id)
                        || FxReverb.containsId(id)
                        || FxPreamp.containsId(id))) {
                return false
            }
        }
        return true
    }

    /**
     * Returns the first match in this enum order, so if two enums shared a dspID the earlier one
     * would win. Returns null when nothing matches.
     */
    fun findFx(fromID: String): EffectInfo? =
        FxAmp.findById(fromID)
            ?: FxDelay.findById(fromID)
            ?: FxDrive.findById(fromID)
            ?: FxModulation.findById(fromID)
            ?: FxComp.findById(fromID)
            ?: FxNoiseGate.findById(fromID)
            ?: FxReverb.findById(fromID)
            ?: FxPreamp.findById(fromID)

    val ampDspIds = listOf(
        "JH.JTM45",
        "JH.SuperLead100",
        "JH.Bassman50Silver",
        "JH.DualShowman",
        "JH.Sunn100",
        "JH.SoundCity100",
        "JH.VoodooVibeJr",
        "JH.Vox846",
        "JH.AxisFuzz",
        "JH.SupaFuzz",
        "JH.Octavia",
        "JH.FuzzTone",
        "Vox846.Auto",
    )

    /**
     * The table is symmetric: each comp lists the four modulations, and each modulation lists both
     * comps back. The keys are dspID values.
     */
    private val compatibleByDsp: Map<String, Set<EffectInfo>> = mapOf(
        FxComp.JhVox846.dspID to setOf(
            FxModulation.DigitalChorus,
            FxModulation.ClonerChorus,
            FxModulation.Vibrato,
            FxModulation.Flanger,
        ),
        FxComp.AutoWah.dspID to setOf(
            FxModulation.DigitalChorus,
            FxModulation.ClonerChorus,
            FxModulation.Vibrato,
            FxModulation.Flanger,
        ),
        FxModulation.DigitalChorus.dspID to setOf(FxComp.JhVox846, FxComp.AutoWah),
        FxModulation.ClonerChorus.dspID to setOf(FxComp.JhVox846, FxComp.AutoWah),
        FxModulation.Vibrato.dspID to setOf(FxComp.JhVox846, FxComp.AutoWah),
        FxModulation.Flanger.dspID to setOf(FxComp.JhVox846, FxComp.AutoWah),
    )

    private val supportedSparkTypes = setOf(
        SparkType.SPARK_40,
        SparkType.SPARK_MINI,
        SparkType.SPARK_GO
    )

    fun filterCompatibleFx(
        sparkDevice: SparkDevice?,
        selectedDspId: String,
        currentSigPathDspIds: List<String>,
    ): Set<EffectInfo> {
        if (disabled) return emptySet()

        // The ?: operator binds tighter than !in. A null device therefore becomes SparkType.NONE,
        // which is not in the set, so the result is empty.
        if (sparkDevice?.sparkType ?: SparkType.NONE !in supportedSparkTypes) return emptySet()

        // Keeps only the partners already in the current signal path, in the table's order thanks
        // to LinkedHashSet. A selected ID that is not in the table gives an empty set.
        return (compatibleByDsp[selectedDspId] ?: emptySet())
            .filterTo(LinkedHashSet()) { it.dsp in currentSigPathDspIds }
    }

    /**
     * True when at least one of dspIds is among the effect names VocalEffectTags returns for this
     * type and layout.
     */
    fun isPathSupported(
        sparkType: SparkType,
        sigPathLayout: Int,
        dspIds: List<String>,
    ): Boolean = VocalEffectTags.getEffectNames(sparkType, sigPathLayout).intersect(dspIds.toSet()).isNotEmpty()

    fun hasCompatibleDsp(sparkDevice: SparkDevice?, dspIds: List<String>): Boolean {
        if (disabled) return false

        if (sparkDevice?.sparkType ?: SparkType.NONE !in supportedSparkTypes) {
            return false
        }

        // True if any ID in the list has a table partner that is also in the same list, for
        // example AutoWah together with Flanger.
        return dspIds.any { dspId ->
            (compatibleByDsp[dspId] ?: emptySet()).map { it.dsp }.intersect(dspIds.toSet()).isNotEmpty()
        }
    }
}
