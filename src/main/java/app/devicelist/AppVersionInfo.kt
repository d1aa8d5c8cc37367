/*
 * Holds the version text that AppVersionDelegate displays as a list row.
 */
package app.devicelist

import app.multitype.DiffItem

data class AppVersionInfo(
    val version: String,
) : DiffItem<AppVersionInfo>
