package app.devicelist

import adapter.DiffableItem

/**
 * The version text shown as is by AppVersionDelegate.
 */
data class AppVersionInfo(
    val version: String,
) : DiffableItem<AppVersionInfo>
