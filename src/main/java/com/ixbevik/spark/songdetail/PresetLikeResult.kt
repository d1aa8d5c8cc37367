/*
 * Outcome of a like or unlike: preset, new count, row position.
 */
package com.ixbevik.spark.songdetail

data class PresetLikeResult(val presetId: String, val likedCount: Int, val adapterPosition: Int)
