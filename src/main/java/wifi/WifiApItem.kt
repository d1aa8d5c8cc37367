package wifi

import app.multitype.DiffItem

/** One access point row of the Wi-Fi list: its name, and whether joining it needs a password. */
data class WifiApItem(val wifiName: String, val isSecured: Boolean) : DiffItem<WifiApItem> {
    override fun isSameItem(newItem: WifiApItem) = wifiName == newItem.wifiName
}
