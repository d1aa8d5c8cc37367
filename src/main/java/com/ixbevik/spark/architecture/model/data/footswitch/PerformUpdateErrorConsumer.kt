package com.ixbevik.spark.architecture.model.data.footswitch

import Dc.a_2
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope

internal class PerformUpdateErrorConsumer(
    private val channel: ProducerScope<Double>
) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        a_2.a.a("[AlmeLia][OTA] error: $it")
        // Closing with the error makes collectors of the progress flow throw it.
        channel.close(it)
    }
}
