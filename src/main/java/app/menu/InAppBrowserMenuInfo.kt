/*
 * Row model; isEnabled selects enabledIconRes or disabledIconRes when bound.
 */
package app.menu

import app.multitype.DiffItem

data class InAppBrowserMenuInfo(
    val id: Int,
    val enabledIconRes: Int,
    val disabledIconRes: Int,
    val isEnabled: Boolean,
    val name: String
) : DiffItem<InAppBrowserMenuInfo>
