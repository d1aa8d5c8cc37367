/*
 * Kinds of history music, each with a parameter name; Import's is "MyMusic".
 */
package com.ixbevik.spark.videorecording.music.dto

import androidx.annotation.Keep

@Keep
enum class MusicType(
    val parameterName: String
) {

    SmartJam("SmartJam"),

    QuickJam("QuickJam"),

    Import("MyMusic")
}
