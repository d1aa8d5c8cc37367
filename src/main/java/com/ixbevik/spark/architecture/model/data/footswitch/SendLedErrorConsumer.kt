package com.ixbevik.spark.architecture.model.data.footswitch

import Dc.a_2
import io.reactivex.rxjava3.functions.Consumer

/**
 * Write failures are only logged; nothing is rethrown to the caller.
 */
internal object SendLedErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        a_2.a.d("[AlmeLia] LED write error: $e")
    }
}
