/*
 * Tracking reactions, each carrying the text that opens a tracking prompt.
 */
package com.ixbevik.spark.symeto.viewmodel

enum class AIBehaviorTrackingType(val text: String) {
    Like("LIKE"),
    Dislike("DISLIKE"),
    Save("SAVE"),
}
