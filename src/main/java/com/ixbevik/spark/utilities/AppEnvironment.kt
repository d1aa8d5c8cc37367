package com.ixbevik.spark.utilities

/**
 * The build's environment switches. No setting turns the sculptor on, so the trimmed video's
 * effects are noise reduction and EQ match.
 */
object AppEnvironment {
    fun isSculptorEnabled(): Boolean = false
}
