package com.ixbevik.spark.architecture.model.data.footswitch

import J8.b_2
import com.almelia.atshared.ota.UpdateFeedItem
import io.reactivex.rxjava3.functions.Action
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Coroutine block that performs an AlmeLia footswitch firmware update.
 *
 * It delegates to the [footSwitch]'s peripheral for OTA and forwards its progress
 * to a [ProducerScope].
 *
 * @property updateFeedItem The update metadata/info.
 * @property footSwitch The footswitch implementation providing the update peripheral.
 */
internal class PerformUpdateBlock(
    private val updateFeedItem: UpdateFeedItem,
    private val footSwitch: AlmeLiaFootSwitch
) {
    suspend operator fun invoke(channel: ProducerScope<Double>) {
        Logger.debug("[AlmeLia][OTA] performUpdate version: ${updateFeedItem.version}")
        val callback = AlmeLiaFootSwitch.UpdateProgressCallback()
        // Launched before subscribing to the update, so progress is collected while the update
        // runs. As a child of the producer, it is cancelled with it.
        val job: Job = channel.launch {
            ProgressJobBlock(callback = callback, channel = channel).invoke()
        }
        val disposable = footSwitch.peripheral
            .performUpdate(updateFeedItem, callback, false)
            .u(b_2.d())
            .subscribe(
                Action {
                    Logger.debug("[AlmeLia][OTA] subscribe")
                    // Completion closes the channel normally, so collectors finish without error.
                    channel.close()
                },
                PerformUpdateErrorConsumer(channel)
            )
        // Keeps the producer alive until close or cancellation, then stops progress collection and
        // disposes the update subscription.
        channel.awaitClose { job.cancel(); disposable.dispose() }
    }
}
