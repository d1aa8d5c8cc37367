/*
 * Logs an LED tempo write failure as a warning without rethrowing it.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import io.reactivex.rxjava3.functions.Consumer
import logging.Logger

internal object SendLedTempoErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.warn("[AlmeLia] LED Tempo write error: $e")
    }
}
