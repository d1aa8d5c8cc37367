package app.jam

import app.menu.ToggleMenuItem
import app.multitype.MenuItem2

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
