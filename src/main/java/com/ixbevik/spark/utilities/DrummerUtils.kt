/*
 * Resolves a stored string to its DrummerConfig by matching value(), and then to the Drummer whose
 * name equals that config's name.
 */
package com.ixbevik.spark.utilities

import com.ixbevik.spark.aijam.Drummer
import com.ixbevik.spark.aijam.DrummerConfig

/**
 * Falls back to the string itself when no config matches.
 */
fun String.resolveDrummerName() = this.findDrummerConfig()?.name ?: this

fun String.findDrummerConfig(): DrummerConfig? {
    val all = DrummerConfig.iterator().asSequence()
    return all.firstOrNull{it.value() == this}
}

fun String.findDrummerForValue(): Drummer? {
    for (item in Drummer.values()) {
        if (findDrummerConfig()?.name == item.name) {
            return item
        }
    }
    // Also reached when no config matches, since a null name equals no enum name.
    return null
}
