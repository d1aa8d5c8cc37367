/*
 * Lists jam styles, each paired with a display title and a drawable id for its icon.
 */
package com.ixbevik.spark.architecture.view.widget.song

import androidx.annotation.DrawableRes
import com.ixbevik.spark.R

enum class EntryAction(val title: String, @DrawableRes val resId: Int) {
    /**
     * SmartJam uses resource id 0, which Android never assigns to a real resource.
     */
    SmartJam("", 0), Pop("Pop", R.drawable.icon_jam_pop), Funk("Funk", R.drawable.icon_jam_funk),
    Rock("Rock", R.drawable.icon_jam_rock), Blues("Blues", R.drawable.icon_jam_blues)
}
