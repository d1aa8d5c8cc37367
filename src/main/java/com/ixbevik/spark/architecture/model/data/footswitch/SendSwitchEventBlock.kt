package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.atsc.ATPort
import gb.M_2
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

internal class SendSwitchEventBlock(
    private val atfs: AlmeLiaFootSwitch,
    private val port: ATPort,
    private val channel: SendChannel<FootSwitchEvent>,
    private val footSwitch: FootSwitch
) {
    /**
     * Suspends while the ticker emits, with the ticker running in the M_2.b() context. Ticker
     * errors are logged and end collection quietly.
     */
    suspend operator fun invoke() {
        this
            .atfs
            .tickerFlow()
            .flowOn(M_2.b())
            .catch { SendSwitchEventErrorHandler(it) }
            .collect(SendSwitchEventCollector(atfs, port, channel, footSwitch))
    }
}
