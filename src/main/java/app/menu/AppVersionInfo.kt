/*
 * Model holding the version text that AppVersionBinder displays.
 */
package app.menu

import app.multitype.DiffItem

data class AppVersionInfo(
    val version: String
) : DiffItem<AppVersionInfo>
