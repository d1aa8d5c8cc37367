/*
 * Handles a cut failure by logging its message, setting export progress to 1.0 and returning
 * n_2.F() in place of the error.
 */
package com.ixbevik.spark.videorecording

import C8.h_2
import z8.n_2
import z8.q_2

class CutErrorHandler(private val activity: VideoTrimmingActivity) : h_2<Throwable, q_2> {
    override fun apply(error: Throwable): q_2 {
        VideoTrimmingActivity.logger.i("[CUT] onError ${error.message}")
        activity.trimViewModel.exportProgress.value = 1.0f
        return n_2.F()
    }
}
