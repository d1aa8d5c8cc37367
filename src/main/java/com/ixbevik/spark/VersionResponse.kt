/*
 * Wraps the Android build's VersionInfo; @Keep preserves it when shrinking.
 */
package com.ixbevik.spark

import androidx.annotation.Keep

@Keep
data class VersionResponse(
    val android: VersionInfo
)
