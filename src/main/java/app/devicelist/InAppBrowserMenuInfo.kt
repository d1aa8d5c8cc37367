package app.devicelist

import androidx.annotation.DrawableRes

import app.multitype.DiffItem

/**
 * In-app browser menu model.
 */
data class InAppBrowserMenuInfo(
  val id: Int,
  @DrawableRes val enabledIconRes: Int,
  @DrawableRes val disabledIconRes: Int,
  val isEnabled: Boolean,
  val name: String
) : DiffItem<InAppBrowserMenuInfo>
