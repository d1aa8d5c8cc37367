package app.preset

import android.content.Context
import app.repository.BillingRepository
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.preset.PresetItem

/**
 * The effect modules the editor offers, one list a signal chain: each chain's list holds a bundle
 * a slot (noise gate, comp/wah, drive, amp, mod/eq, delay, reverb), read from the bundled
 * FxModules assets in the slots' display order. Read once and shared.
 */
class PresetRepository private constructor(context: Context, billingRepository: BillingRepository) {

    val presets: List<PresetListSource> = List(CHAIN_COUNT) {
        ChainModules().apply { loadPresets(context, billingRepository, emptySet()) }
    }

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
