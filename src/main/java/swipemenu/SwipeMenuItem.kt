package swipemenu

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** One button of a row's swipe menu: its icon on a background of the given colour. */
data class SwipeMenuItem(
    @DrawableRes val iconResId: Int,
    @ColorRes val backgroundColorRes: Int
)
