/*
 * Exposes each drummer entry as a config entry. Its key is the constructor string and its value is
 * a genre's value, and a Drummer is matched to an entry by enum name.
 */
package com.ixbevik.spark.aijam

import app.network.ConfigKey
import com.ixbevik.aijam.Genre

enum class DrummerConfig(private val configKey: String) : ConfigKey {
    Dave(""),
    Sharon(""),
    Charles("");

    override fun value(): String = toGenre().value

    private fun toGenre(): Genre =
        when (this) {
            Dave -> Genre.Country
            Sharon -> Genre.Funk
            Charles -> Genre.Blues
            else -> Genre.Pop
        }

    override fun key() = configKey

    companion object {
        fun fromDrummer(from: Drummer) = values().find {
            from.name == it.name
        }

        /**
         * Lets the companion be used in a for loop, which yields entries in declaration order
         * starting at index 0.
         */
        operator fun iterator(): Iterator<DrummerConfig> = object : Iterator<DrummerConfig> {
            private var index = 0

            override fun hasNext(): Boolean = index < values().size

            override fun next(): DrummerConfig = values()[index++]
        }
    }
}
