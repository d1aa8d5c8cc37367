/*
 * Logs an LED write failure as a warning without rethrowing it.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import io.reactivex.rxjava3.functions.Consumer
import logging.Logger

internal object SendLedErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.warn("[AlmeLia] LED write error: $e")
    }
}
