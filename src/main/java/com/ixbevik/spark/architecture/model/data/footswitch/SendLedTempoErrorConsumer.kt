package com.ixbevik.spark.architecture.model.data.footswitch

import Dc.a_2
import io.reactivex.rxjava3.functions.Consumer

/**
 * Tempo write failures are only logged and never reach the caller.
 */
internal object SendLedTempoErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        a_2.a.d("[AlmeLia] LED Tempo write error: $e")
    }
}
