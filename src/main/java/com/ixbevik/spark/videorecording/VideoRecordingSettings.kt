/*
 * Exposes the navigation action R.id.n as argument-free NavDirections through a companion object,
 * so no instance is needed.
 */
package com.ixbevik.spark.videorecording

import com.ixbevik.spark.R
import androidx.navigation.NavDirections
import androidx.navigation.ActionOnlyNavDirections

abstract class VideoRecordingSettings {
    companion object {
        /**
         * Builds a new ActionOnlyNavDirections on every call.
         */
        fun recordingConfig(): NavDirections = ActionOnlyNavDirections(R.id.n)
    }
}
