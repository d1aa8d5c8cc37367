/*
 * Maps transcode progress into the export range 0.2 to 1.0, so 0.5 gives 0.6, and deletes the
 * source file when progress is exactly 1.0.
 */
package com.ixbevik.spark.videorecording

import java.io.File

fun updateOutputProgress(transcodeProgress: Float, activity: VideoTrimmingActivity, srcPath: String) {
    val startStep = 0.2f
    val step = transcodeProgress * (1.0f - startStep)
    activity.trimViewModel.exportProgress.value = (step + startStep)
    if (transcodeProgress == 1.0f) {
        File(srcPath).delete()
    }
}
