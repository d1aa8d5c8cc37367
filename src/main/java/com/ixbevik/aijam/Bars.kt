/*
 * Song bar counts with key strings; fromValue falls back to EIGHT for any unlisted count.
 */
package com.ixbevik.aijam

// Bars In Song
enum class Bars(val value: Int, val apiKey: String) {
    FOUR(4, "4"),
    EIGHT(8, "8"),
    TWELVE(12, "12");

    companion object {
        fun fromValue(value: Int): Bars = values().firstOrNull { it.value == value } ?: EIGHT
    }
}
