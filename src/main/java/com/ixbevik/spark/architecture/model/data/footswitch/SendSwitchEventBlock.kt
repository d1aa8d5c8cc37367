package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.atsc.ATPort
import kotlinx.coroutines.Dispatchers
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
     * Suspends while the ticker emits, with the ticker running in the Dispatchers.Default context. Ticker
     * errors are logged and end collection quietly.
     */
    suspend operator fun invoke() {
        this
            .atfs
            .tickerFlow()
            .flowOn(Dispatchers.Default)
            .catch { SendSwitchEventErrorHandler(it) }
            .collect(SendSwitchEventCollector(atfs, port, channel, footSwitch))
    }
}
