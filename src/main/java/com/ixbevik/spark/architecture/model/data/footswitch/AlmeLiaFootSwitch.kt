package com.ixbevik.spark.architecture.model.data.footswitch

import logging.Logger
import com.almelia.atshared.atsc.ATAnalogInputValue
import com.almelia.atshared.atsc.ATChargingState
import com.almelia.atshared.atsc.ATPort
import com.almelia.atshared.ota.UpdateFeedItem
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow

/**
 * AlmeLia footswitch adapter
 */
class AlmeLiaFootSwitch {
    /**
     * Calibration errors are only logged, never rethrown, so the caller is not told the step
     * failed.
     */
    private class CalibrateBeginErrorConsumer :
        Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger.debug("[AlmeLia] Calibrate begin error $error")
        }
    }

    private class CalibrateMinErrorConsumer :
        Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger.debug("[AlmeLia] Calibrate min error $error")
        }
    }

    private class CalibrateMaxErrorConsumer :
        Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger.debug("[AlmeLia] Calibrate max error $error")
        }
    }

    private class CalibrateCancelErrorConsumer :
        Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger.debug("[AlmeLia] Calibrate cancel error $error")
        }
    }

    private class CheckForUpdateConsumer(private val channel: ProducerScope<UpdateFeedItem>) :
        Consumer<UpdateFeedItem> {
        override fun accept(it: UpdateFeedItem) {
            Logger.atAirKit("[AlmeLia][OTA] checkForUpdate version: " + it.version)
            // accept is not a suspend function, so the suspending send runs in a coroutine on the
            // channel's scope. Closing right after the first item ends the flow after one update.
            channel.launch {
                channel.send(it)
                channel.close()
            }
        }
    }

    private class CheckForUpdateErrorConsumer(private val channel: ProducerScope<UpdateFeedItem>) :
        Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Logger.atAirKit("[AlmeLia][OTA] checkForUpdate error: $it")
            // Closing with the error makes the collector of this channel receive the exception
            // instead of a normal completion.
            channel.launch {
                channel.close(it)
            }
        }
    }

    private class AnalogPortStateFlowLambda :
        suspend (Observable<Map<ATPort, ATAnalogInputValue>>?) -> Flow<Map<ATPort, ATAnalogInputValue>> {
        override suspend fun invoke(it: Observable<Map<ATPort, ATAnalogInputValue>>?): Flow<Map<ATPort, ATAnalogInputValue>> {
            // A null observable throws NullPointerException here instead of giving an empty flow.
            return it!!.asFlow()
        }

    }

    class AnalogPortStateFlow
        (
        private val source: Flow<Map<ATPort, ATAnalogInputValue>?>, private val atfs: AlmeLiaFootSwitch
    ) :
        Flow<Map<Int, Int>> {
        override suspend fun collect(collector: FlowCollector<Map<Int, Int>>) {
            source.collect(AnalogPortStateCollector(collector, atfs))
        }
    }

    class AnalogPortStateCollector(
        private val collector: FlowCollector<Map<Int, Int>>,
        private val atfs: AlmeLiaFootSwitch
    ) : FlowCollector<Map<ATPort, ATAnalogInputValue>?> {

        // Maps each port that belongs to a switch to that switch's index
        override suspend fun emit(value: Map<ATPort, ATAnalogInputValue>?) {
            // LinkedHashMap keeps the ports in the order the source map iterates them.
            val switchValues = LinkedHashMap<Int, Int>()
            // A null map throws here, which fails the collecting flow.
            for ((k, v) in value!!) {
                val port = atfs.toSwitchIndex(
                    k
                )
                // Ports that toSwitchIndex does not resolve are left out, so the emitted map may
                // be empty.
                if (port != null) {
                    switchValues[port.toInt()] = v.value()
                }
            }
            collector.emit(switchValues)
        }

    }

    private class BatteryChargingFlowLambda :
        suspend (Observable<ATChargingState>?) -> Flow<ATChargingState> {
        override suspend fun invoke(it: Observable<ATChargingState>?): Flow<ATChargingState> {
            return it!!.asFlow()
        }

    }

    class BatteryChargingFlow(private val source: Flow<ATChargingState>) :
        Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(BatteryChargingCollector(collector))
        }
    }

    class BatteryChargingCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<ATChargingState> {

        override suspend fun emit(value: ATChargingState) {
            // Any charging state except disconnected-and-discharging counts as true, so unknown or
            // new states report charging.
            collector.emit(value != ATChargingState.ATChargingStateDisconnectedDischarging)
        }

    }
}
