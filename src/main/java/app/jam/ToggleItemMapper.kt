package app.jam

import app.menu.ToggleMenuItem
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2

class ToggleItemMapper : AudioProcessor {
    /**
     * A null tunerEnabled is treated as disabled.
     */
    override fun process(itemData: DeviceItemData): MenuItem2 {
        return ToggleMenuItem(
            isTunerEnabled = itemData.tunerEnabled ?: false
        )
    }
}
