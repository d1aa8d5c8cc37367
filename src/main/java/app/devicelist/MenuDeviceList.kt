package app.devicelist

import adapter.DiffableItem

/**
 * This is a wrapper class for device list.
 *
 * [PagerItemType] renders this object.
 */
data class MenuDeviceList(
  val devices: List<DeviceWrapper>
) : DiffableItem<MenuDeviceList>
