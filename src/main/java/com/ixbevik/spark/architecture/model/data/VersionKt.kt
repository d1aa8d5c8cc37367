/*
 * Each comparison returns false when either version fails isValidFormat, so isLessThan and
 * isGreaterOrEqualTo can both be false for the same pair.
 */
package com.ixbevik.spark.architecture.model.data

fun Version.isGreaterThan(another: Version): Boolean = when {
    this.isValidFormat() && another.isValidFormat() -> {
        this compareTo another == 1
    }

    else -> false
}

fun Version.isGreaterOrEqualTo(another: Version): Boolean = when {
    this.isValidFormat() && another.isValidFormat() -> {
        val compare = this compareTo another
        compare == 1 || compare == 0
    }

    else -> false
}

fun Version.isLessThan(another: Version): Boolean = when {
    this.isValidFormat() && another.isValidFormat() -> {
        this compareTo another == -1
    }

    else -> false
}

/**
 * Strips leading non-digit characters, e.g. "v1.2" becomes "1.2".
 */
fun String.removePrefixNonDigits(): String = replace("^[^0-9]+".toRegex(), "")
