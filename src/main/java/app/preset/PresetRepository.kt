package app.preset

import android.content.Context
import app.model.EffectInfo
import app.repository.BillingRepository
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.preset.AssetPresetBundle
import com.ixbevik.spark.preset.PresetItem

/**
 * The effect modules the editor offers, one list a signal chain: each chain's list holds a bundle
 * a slot (noise gate, comp/wah, drive, amp, mod/eq, delay, reverb), read from the bundled
 * FxModules assets in the slots' display order. Read once and shared.
 */
class PresetRepository private constructor(
    private val context: Context,
    private val billingRepository: BillingRepository,
) {

    val presets: List<PresetListSource> = List(CHAIN_COUNT) {
        ChainModules().apply { loadPresets(context, billingRepository, emptySet()) }
    }

    /** Reads the modules again, so that what was bought or unlocked since shows. */
    fun refresh() {
        presets.forEach { it.loadPresets(context, billingRepository, emptySet()) }
    }

    /** The slot's bundle of the chain that holds [fx], or null when no bundle offers it. */
    fun bundleFor(fx: EffectInfo, chain: Int): AssetPresetBundle? =
        presets[chain].presets.filterIsInstance<AssetPresetBundle>().find { it.findPreset(fx.dsp) != null }

    private class ChainModules : PresetListSource {
        override val assetDir = "FxModules"
        override val presets = ArrayList<PresetItem>()
    }

    companion object {
        private const val CHAIN_COUNT = 2

        @Volatile
        private var instance: PresetRepository? = null

        fun getInstance(
            context: Context,
            billingRepository: BillingRepository,
            savedDeviceRepository: SavedDeviceRepository,
        ): PresetRepository = instance ?: synchronized(this) {
            instance ?: PresetRepository(context.applicationContext, billingRepository).also { instance = it }
        }
    }
}
