/*
 * Describes one released build; @Keep stops shrinking tools removing or renaming it.
 */
package com.ixbevik.spark

import androidx.annotation.Keep
import java.util.Date

@Keep
data class VersionInfo(
    val display_name: String,
    val download_url: String,
    val version: String,
    val checksum: String,
    val release_date: Date
)
