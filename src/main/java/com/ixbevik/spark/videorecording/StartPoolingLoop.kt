/*
 * On each tick from the channel, and only while the player is playing, keeps playback inside the
 * trim range and publishes the position as a fraction of the duration. Ticks that arrive while
 * playback is paused do nothing.
 */
package com.ixbevik.spark.videorecording

import kotlinx.coroutines.channels.ReceiveChannel

suspend fun startPoolingLoop(channel: ReceiveChannel<Unit>, activity: VideoTrimmingActivity) {
    for (tick in channel) {
        var currentSeekPosition: Long
        if (activity.player.isPlaying) {
            var positionEnd: Long
            currentSeekPosition = activity.player.currentPosition

            // When there is no trim end, the full duration is the limit.
            positionEnd = activity.videoViewModel.trimEnd.value ?: activity.player.duration
            // Loop back to the trim start once playback passes the trim end
            if (currentSeekPosition >= positionEnd) {
                activity.seekPosition = activity.videoViewModel.trimStart.value ?: 0
                currentSeekPosition = activity.seekPosition
                activity.player.seekTo(activity.seekPosition)
            }
            // For example, position 5000 of duration 20000 publishes 0.25.
            activity.videoViewModel.playProgress.value = currentSeekPosition.toFloat() / activity.player.duration
        }
    }
}
