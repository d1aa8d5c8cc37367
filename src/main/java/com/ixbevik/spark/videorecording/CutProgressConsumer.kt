/*
 * Maps cut progress, read as a number from the pair's second value, into the first fifth of export
 * progress, so 0.5 shows as 0.1.
 */
package com.ixbevik.spark.videorecording

import C8.e_2

class CutProgressConsumer(private val activity: VideoTrimmingActivity) : e_2<Pair<*, *>> {
    override fun accept(cutProgress: Pair<*, *>) {
        val start = (cutProgress.second as Number).toFloat() * 0.2f
        activity.trimViewModel.exportProgress.value = start
        VideoTrimmingActivity.logger.i("[CUT] onNext $cutProgress")
    }
}
