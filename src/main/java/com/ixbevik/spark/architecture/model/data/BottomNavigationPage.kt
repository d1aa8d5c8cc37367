/*
 * Lists the bottom navigation pages, each bound to its menu item resource id.
 */
package com.ixbevik.spark.architecture.model.data

import com.ixbevik.spark.R

enum class BottomNavigationPage(val menuId:Int) {
    Tone(R.id.jj),
    Song(R.id.eh),
    SymeTo(R.id.M),
    VideoRecording(R.id.ok),
    Menu(R.id.eb),
}
