/*
 * Two song kinds, each with a spaced display title.
 */
package com.ixbevik.aijam

enum class SongType {
    SmartJam, QuickJam;

    fun title(): String {
        return when (this) {
            SmartJam -> "Smart Jam"
            QuickJam -> "Quick Jam"
        }
    }
}
