package com.ixbevik.spark.videorecording

import com.ixbevik.spark.R
import config.LayoutConfig
import config.ViewIdSource

abstract class VideoRecordingSettings {
    companion object {
        /**
         * Builds a new ViewIdSource on every call.
         */
        fun recordingConfig(): LayoutConfig = ViewIdSource(R.id.n)
    }
}
