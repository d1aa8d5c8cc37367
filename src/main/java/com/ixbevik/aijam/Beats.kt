/*
 * Two beat options, four and triplet, each carrying a key string.
 */
package com.ixbevik.aijam

enum class Beats(val apiKey: String) {
    BEATS_FOUR("4"),
    BEATS_TRIPLET("3")
}
