package app.devicelist

import app.multitype.DiffItem

/**
 * This is a wrapper class for device list.
 *
 * [PagerItemType] renders this object.
 */
data class MenuDeviceList(
  val devices: List<DeviceWrapper>
) : DiffItem<MenuDeviceList>
