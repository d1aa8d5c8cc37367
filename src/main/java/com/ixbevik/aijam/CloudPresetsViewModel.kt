/*
 * Returns the Genre constant whose name equals this string after trimming surrounding whitespace,
 * or null.
 */
package com.ixbevik.aijam

fun String.findGenre(): Genre? {
    return Genre.values().firstOrNull { it.name == this.trim() }
}
