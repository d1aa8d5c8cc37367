package com.ixbevik.spark

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

/**
 * For each item received from the channel, ticks the header BPM counter on the main thread.
 * Returns once the channel is closed and drained.
 */
internal suspend fun CoroutineScope.awaitRecordingBeats(
    channel: ReceiveChannel<Any?>,
    jam: Jam,
) {
    for (c in channel) {
        MainScope().launch {
            jam.peekBinding()?.headerBinding?.bpmCounter?.tick()
        }
    }
}
