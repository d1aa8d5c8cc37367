package app.jam

import app.menu.HeaderMenuItem
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2

class HeaderItemMapper : AudioProcessor {
    /**
     * Header row built from itemData; it carries no menu item id.
     */
    override fun process(itemData: DeviceItemData): MenuItem2 {
        return HeaderMenuItem(
            isEqEnabled = itemData.isEqEnabled,
            targetDb = itemData.presetVolumeNormalizationTarget
        )
    }
}
