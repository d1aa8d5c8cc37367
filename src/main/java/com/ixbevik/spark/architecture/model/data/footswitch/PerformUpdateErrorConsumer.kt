/*
 * Handles a failed firmware update by logging the error and closing the progress channel with it,
 * so the progress flow ends with that throwable.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope
import logging.Logger

internal class PerformUpdateErrorConsumer(
    private val channel: ProducerScope<Double>
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Logger.debug("[AlmeLia][OTA] error: $it")
        channel.close(it)
    }
}
