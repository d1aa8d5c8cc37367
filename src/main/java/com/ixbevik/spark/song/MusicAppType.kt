/*
 * Maps each music app to its icon drawable, with 0 meaning no icon.
 */
package com.ixbevik.spark.song

import com.ixbevik.spark.R

enum class MusicAppType {
    Spark,
    Spotify,
    AppleMusic;

    /**
     * Only Spark falls to the else branch, so it gets 0 rather than a drawable id.
     */
    fun imageRes() = when (this) {
        Spotify -> R.drawable.icon_spotify
        AppleMusic -> R.drawable.icon_apple_music
        else -> 0
    }
}
