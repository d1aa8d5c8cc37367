/*
 * Adapts an AlmeLia peripheral to the FootSwitch interface by turning its characteristic
 * observables into coroutine flows and its Rx command results into logged, fire-and-forget
 * subscriptions. Each set of pressed digital ports in digitalPortEventFlow is diffed against
 * previouslyActiveSet, and each press or release goes through sendSwitchEvent. There, per-port
 * maps add double-tap detection before portToFootSwitchEvent picks a switch event for the
 * controller type. Analog values and connected ports are rekeyed to switch indices 7 and 8 through
 * toSwitchIndex. Update checks and firmware updates are bridged with callbackFlow, and update
 * progress is fed through UpdateProgressCallback's channel.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.almelia.atshared.AlmeLiaPeripheral
import com.almelia.atshared.atsc.ATAnalogAction
import com.almelia.atshared.atsc.ATAnalogInputValue
import com.almelia.atshared.atsc.ATChargingState
import com.almelia.atshared.atsc.ATMode
import com.almelia.atshared.atsc.ATPort
import com.almelia.atshared.ota.OTAUpdate
import com.almelia.atshared.ota.UpdateFeedItem
import com.ixbevik.spark.utilities.AppConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import logging.Logger
import timber.log.Timber

/**
 * AlmeLia footswitch adapter
 */
class AlmeLiaFootSwitch(internal val peripheral: AlmeLiaPeripheral) : FootSwitch {
    /**
     * Read once when the object is built, so it is a snapshot; batteryChargingFlow gives live
     * changes, and both treat every state except disconnected-discharging as charging.
     */
    override val isCharging: Boolean = peripheral.chargingStateCharacteristic.value != ATChargingState.ATChargingStateDisconnectedDischarging
    /**
     * Collects the subscriptions from the calibration and LED commands so they are held together
     * in one container.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    override val firmwareVersion: String by lazy { extractFirmwareVersionFromFullName() }
    /**
     * Computed from name on first access and then cached. For example, a name starting "SKC50S-4"
     * gives SparkControl, one ending "SparkX" gives SparkControlX, and an empty name gives
     * Unknown.
     */
    override val type: SparkControlType by lazy {
        when {
            name.startsWith("SKC50S-4") -> SparkControlType.SparkControl
            name.endsWith("SparkX") -> SparkControlType.SparkControlX
            else -> SparkControlType.Unknown
        }
    }

    // Ports that were pressed in the last digital port state update
    internal var previouslyActiveSet = setOf<ATPort>()
    /**
     * A SupervisorJob is used so that one failing long-press job does not cancel the other jobs
     * launched in this scope.
     */
    private val eventScope = CoroutineScope(SupervisorJob())
    /**
     * Ports with no switch for the current controller type are logged as warnings and dropped
     * instead of being sent.
     */
    internal suspend fun emitEvent(senderChannel: SendChannel<FootSwitchEvent>, portState: FootSwitchAction, port: ATPort, switch: FootSwitch) {
        val switchEvent = portToFootSwitchEvent(footSwitch = switch, port = port, switchAction = portState)
        if (switchEvent != null) senderChannel.send(switchEvent) else Timber.w("[sendAction]: $port is not yet supported!")
    }
    /**
     * Holds one job per port while it is held down; sendSwitchEvent stores it on Down and cancels
     * and removes it on Up.
     */
    private val longPressPortJobMap: ConcurrentHashMap<ATPort, Job> = ConcurrentHashMap<ATPort, Job>()
    internal val holdToTriggerPortSendMap: ConcurrentHashMap<ATPort, Boolean> = ConcurrentHashMap<ATPort, Boolean>()
    /**
     * Time in milliseconds of the last Up seen on each port, used to detect double taps.
     */
    private val firstTapPortTimeMap: ConcurrentHashMap<ATPort, Long> = ConcurrentHashMap<ATPort, Long>()
    private val longPressLoopTime = 500L
    private val doubleTapLimitTime = 500L

    /**
     * Prefers the version reported by the peripheral. Otherwise it takes the second
     * space-separated word of the name, but only when the name has at least three words: "A 1.2 B"
     * gives "1.2", while "A 1.2" gives an empty string.
     */
    private fun extractFirmwareVersionFromFullName(): String {
        peripheral.firmwareVersion?.let { return it.toString() }
        val name = name.split(" ")
        if (name.count() <= 2) return ""
        return name[1]
    }

    /**
     * A null or unlisted mode falls back to Mode1, so callers always get a mode.
     */
    internal fun getModeFromAlmelia(almeLiaMode: ATMode?): FootSwitchMode = when (almeLiaMode) {
        ATMode.ATMode1 -> FootSwitchMode.Mode1
        ATMode.ATMode2 -> FootSwitchMode.Mode2
        ATMode.ATMode3 -> FootSwitchMode.Mode3
        ATMode.ATMode4 -> FootSwitchMode.Mode4
        ATMode.ATMode5 -> FootSwitchMode.Mode5
        ATMode.ATMode6 -> FootSwitchMode.Mode6
        ATMode.ATMode7 -> FootSwitchMode.Mode7
        ATMode.ATMode8 -> FootSwitchMode.Mode8
        else -> FootSwitchMode.Mode1
    }

    /**
     * The port layout depends on the model. On SparkControl, ports 2 and 3 map to Switch3 and
     * Switch2. On SparkControlX, ports 3 and 6 are the lettered switches A and B. Unknown types
     * map nothing.
     */
    private fun portToFootSwitchEvent(footSwitch: FootSwitch, port: ATPort, switchAction: FootSwitchAction): FootSwitchEvent? = when (footSwitch.type) {
        SparkControlType.SparkControl -> when (port) {
            ATPort.ATPort1 -> FootSwitchEvent.Switch1(switchAction, footSwitch)
            ATPort.ATPort2 -> FootSwitchEvent.Switch3(switchAction, footSwitch)
            ATPort.ATPort3 -> FootSwitchEvent.Switch2(switchAction, footSwitch)
            ATPort.ATPort4 -> FootSwitchEvent.Switch4(switchAction, footSwitch)
            else -> null
        }
        SparkControlType.SparkControlX -> when (port) {
            ATPort.ATPort1 -> FootSwitchEvent.Switch1(switchAction, footSwitch)
            ATPort.ATPort2 -> FootSwitchEvent.Switch2(switchAction, footSwitch)
            ATPort.ATPort3 -> FootSwitchEvent.SwitchA(switchAction, footSwitch)
            ATPort.ATPort4 -> FootSwitchEvent.Switch3(switchAction, footSwitch)
            ATPort.ATPort5 -> FootSwitchEvent.Switch4(switchAction, footSwitch)
            ATPort.ATPort6 -> FootSwitchEvent.SwitchB(switchAction, footSwitch)
            else -> null
        }
        else -> null
    }

    internal suspend fun sendSwitchEvent(senderChannel: SendChannel<FootSwitchEvent>, portState: FootSwitchAction, port: ATPort, footSwitch: FootSwitch) {
        Timber.d("[AlmeLia][sendSwitchEvent] ${port.name}, $portState")
        when (portState) {
            FootSwitchAction.Up -> {
                // Cancels the hold job so it cannot act after the pedal is released.
                longPressPortJobMap[port]?.cancel()
                longPressPortJobMap.remove(port)
                val currentTime = System.currentTimeMillis()

                // Double Tap
                if ((firstTapPortTimeMap[port] != null) && currentTime - firstTapPortTimeMap[port]!! < doubleTapLimitTime) emitEvent(senderChannel, FootSwitchAction.DoubleTap, port, footSwitch)

                firstTapPortTimeMap[port] = currentTime
                emitEvent(senderChannel, FootSwitchAction.Up, port, footSwitch)
            }
            FootSwitchAction.Down -> {
                // The Down event goes out before the hold state is reset and the job is started,
                // so listeners see the press without delay.
                emitEvent(senderChannel, FootSwitchAction.Down, port, footSwitch)
                holdToTriggerPortSendMap[port] = false
                longPressPortJobMap[port] = eventScope.launch {
                    holdToTriggerPortSendMap[port] = false
                }
            }
            else -> {}
        }
    }

    /**
     * Emits Unit every longPressLoopTime milliseconds for as long as the collector stays active;
     * the loop has no end of its own.
     */
    internal fun tickerFlow() = flow {
        while (true) {
            delay(longPressLoopTime)
            emit(Unit)
        }
    }

    // Analog (expression pedal) ports map to switch indices 7 and 8
    internal fun ATPort.toSwitchIndex(): Int? {
        // Any other port gives null, so the analog flows drop that port's value.
        return when (this) {
            ATPort.ATPort1 -> 7
            ATPort.ATPort2 -> 8
            else -> {
                null
            }
        }
    }

    /**
     * An index that does not convert to a port makes this return without sending a command. The
     * command result is only logged.
     */
    override fun calibrateBegin(switchIndex: Int) {
        val port = switchIndex.toATPort() ?: return
        compositeDisposable.add(
            peripheral.applyAnalogAction(ATAnalogAction.calibrateBegin(port))
                    .subscribe({
                        Timber.d("[AlmeLia] Calibrate begin success")
                    }, { Timber.e(it) })
        )
    }

    /**
     * Same flow as calibrateBegin, but it sends the cancel action.
     */
    override fun calibrateCancel(switchIndex: Int) {
        val port = switchIndex.toATPort() ?: return
        compositeDisposable.add(
            peripheral.applyAnalogAction(ATAnalogAction.calibrateCancel(port))
                    .subscribe({
                        Timber.d("[AlmeLia] Calibrate cancel success")
                    }, { Timber.e(it) })
        )
    }

    /**
     * Same flow as calibrateBegin, but it sends the maximum-point action.
     */
    override fun calibrateMax(switchIndex: Int) {
        val port = switchIndex.toATPort() ?: return
        compositeDisposable.add(
            peripheral.applyAnalogAction(ATAnalogAction.calibrateMax(port))
                    .subscribe({
                        Timber.d("[AlmeLia] Calibrate max success")
                    }, { Timber.e(it) })
        )
    }

    /**
     * Passes hasMidpoint through to the peripheral's minimum-point action.
     */
    override fun calibrateMin(switchIndex: Int, hasMidpoint: Boolean) {
        val port = switchIndex.toATPort() ?: return
        compositeDisposable.add(
            peripheral.applyAnalogAction(ATAnalogAction.calibrateMin(port, hasMidpoint))
                    .subscribe({
                        Timber.d("[AlmeLia] Calibrate min success")
                    }, { Timber.e(it) })
        )
    }

    /**
     * Forwards each feed item the peripheral emits and closes the flow with the error on failure.
     * Cancelling the collector disposes the Rx subscription through awaitClose.
     */
    override fun checkForUpdate() = callbackFlow {
        val subscription = peripheral.checkForUpdate(AppConfig.isBetaEnabled, AppConfig.isFeatureGate)
                .subscribe({ trySend(it) }, { close(it) })
        awaitClose { subscription.dispose() }
    }

    /**
     * Equality goes only by name, which agrees with hashCode, so two instances wrapping
     * peripherals with the same name are equal. Two unnamed peripherals also compare equal because
     * both names fall back to an empty string.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != AlmeLiaFootSwitch::class.java) return false
        other as AlmeLiaFootSwitch
        return other.name == name
    }

    /**
     * retry { true } resubscribes after any error, so this flow never fails. Example: {ATPort1: v,
     * ATPort3: w} becomes {7: v.value()}, because ATPort3 has no switch index.
     */
    override val analogPortStateFlow
        get() = peripheral.analogPortValuesCharacteristic.observable.asFlow()
                .retry { true }
                .map { values -> values.entries.mapNotNull { (port, value) -> port.toSwitchIndex()?.let { it to value.value() } }.toMap() }

    override val batteryChargingFlow
        get() = peripheral.chargingStateCharacteristic.observable.asFlow()
                .retry { true }
                .map { it != ATChargingState.ATChargingStateDisconnectedDischarging }

    /**
     * 0 while the controller has reported no level.
     */
    override val batteryLevel get() = peripheral.batteryLevelCharacteristic.value ?: 0

    /**
     * Emits the raw level with endless retry, without the 0 fallback that batteryLevel uses.
     */
    override val batteryLevelFlow
        get() = peripheral.batteryLevelCharacteristic.observable.asFlow().retry { true }

    override val canConnect get() = peripheral.canConnect()

    /**
     * Ports without an analog switch index are left out of the list.
     */
    override val connectedAnalogPortsFlow
        get() = peripheral.analogPortsConnectedCharacteristic.observable.asFlow()
                .retry { true }
                .map { ports -> ports.mapNotNull { it.toSwitchIndex() } }

    override val digitalPortEventFlow: Flow<FootSwitchEvent>
        get() = channelFlow {
            // previouslyActiveSet is an instance field, so the press state carries over between
            // collections and resubscriptions. Example: a previous set {P1} and a new set {P2}
            // give Down for P2 first, then Up for P1.
            peripheral.digitalPortStateCharacteristic.observable.asFlow()
                    .retry { true }
                    .collect { activePorts ->
                        (activePorts - previouslyActiveSet).forEach { port -> sendSwitchEvent(this, FootSwitchAction.Down, port, this@AlmeLiaFootSwitch) }
                        (previouslyActiveSet - activePorts).forEach { port -> sendSwitchEvent(this, FootSwitchAction.Up, port, this@AlmeLiaFootSwitch) }
                        previouslyActiveSet = activePorts
                    }
        }

    /**
     * An empty string stands in when the peripheral reports no address.
     */
    override val macAddress: String get() = peripheral.macAddress ?: ""

    override val mode get() = getModeFromAlmelia(peripheral.modeCharacteristic.value)
    override val modeFlow
        get() = peripheral.modeCharacteristic.observable.asFlow()
                .onEach { Timber.d("[AlmeLia] mode: $it") }
                .retry { true }
                .map { getModeFromAlmelia(it) }
    override val modelName: String get() = peripheral.model.modelName
    override val name: String get() = peripheral.name ?: ""

    fun getPeripheral(): AlmeLiaPeripheral = peripheral

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override val isConnected get() = peripheral.isConnected()

    override val isReady get() = peripheral.isReady()

    /**
     * Progress fractions are relayed from the callback's channel in a child coroutine. Successful
     * completion closes the flow normally, and an error closes it with that error.
     */
    override fun performUpdate(updateFeedItem: UpdateFeedItem) = callbackFlow {
        val updateProgressCallback = UpdateProgressCallback()
        launch { updateProgressCallback.progressFlow.collect { send(it) } }
        val subscription = peripheral.performUpdate(updateFeedItem, updateProgressCallback)
                .subscribe({ close() }, { close(it) })
        awaitClose { subscription.dispose() }
    }

    /**
     * Wraps the values in a single MultiLEDCommand and writes it as a one-element batch. Only
     * failures are logged.
     */
    override fun sendLed(switch: AlmeLiaPeripheral.MultiLEDCommand.LED, state: AlmeLiaPeripheral.MultiLEDCommand.SwitchLEDState, brightness: Int, attribute: AlmeLiaPeripheral.MultiLEDCommand.LEDAttribute, color: AlmeLiaPeripheral.MultiLEDCommand.LEDColor) {
        Timber.d("[AlmeLia][LED] send to switch: $switch, state: $state, color: ${Integer.toHexString(color.value())}")
        val command = AlmeLiaPeripheral.MultiLEDCommand(switch, state, brightness, attribute, color)
        compositeDisposable.add(
            peripheral.writeMultiLEDCommands(arrayOf(command))
                    .subscribe({
                    }, { Timber.e(it) })
        )
    }

    override fun sendLedTempo(switch: AlmeLiaPeripheral.MultiLEDCommand.LED, enabled: Boolean, bpm: Int) {
        Timber.d("[AlmeLia][LED] send to switch: $switch, bpm: $bpm, enable: $enabled")
        // When disabled, no flags are passed, so the tempo LED flag is cleared.
        val flags = if (enabled) arrayOf(AlmeLiaPeripheral.TempoFlags.EnableLED) else emptyArray()
        compositeDisposable.add(
                peripheral.writeMultiLEDTempoControl(switch, flags, bpm, 4, 4, 0, 100)
                        .subscribe({
                        }, { Timber.e(it) })
        )
    }

    class UpdateProgressCallback : OTAUpdate.UpdateProgress() {
        /**
         * A buffered channel lets progress calls queue values before the flow collector reads
         * them. consumeAsFlow means progressFlow can be collected only once.
         */
        private val _progressChannel = Channel<Double>(Channel.BUFFERED)
        val progressFlow = _progressChannel.consumeAsFlow()
        private val scope = CoroutineScope(Dispatchers.Default)

        /**
         * Calls the base implementation first, then forwards only the fraction to the channel.
         */
        override fun progress(delta: Int, progress: Int, total: Int, fraction: Double) {
            super.progress(delta, progress, total, fraction)
            Timber.d("[AlmeLia][OTA] delta: $delta, progress: $progress, total: $total, fraction: $fraction")
            // Each value is sent from its own coroutine, started on the calling thread so values
            // enter the channel in call order.
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                _progressChannel.send(fraction)
            }
        }

        override fun started(total: Int) {
            super.started(total)
            Timber.d("[AlmeLia][OTA] total: $total")
        }
    }

    /**
     * Error handlers that only log through Logger, one for each calibration step.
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

    /**
     * Sends the first item it receives into the producer and then closes that producer, so a
     * collector gets at most that item.
     */
    private class CheckForUpdateConsumer(private val channel: ProducerScope<UpdateFeedItem>) :
        Consumer<UpdateFeedItem> {
        override fun accept(it: UpdateFeedItem) {
            Logger.atAirKit("[AlmeLia][OTA] checkForUpdate version: " + it.version)
            channel.launch {
                channel.send(it)
                channel.close()
            }
        }
    }

    /**
     * Closes the producer with the error, which makes its collector's flow fail.
     */
    private class CheckForUpdateErrorConsumer(private val channel: ProducerScope<UpdateFeedItem>) :
        Consumer<Throwable> {
        override fun accept(it: Throwable) {
            Logger.atAirKit("[AlmeLia][OTA] checkForUpdate error: $it")
            channel.launch {
                channel.close(it)
            }
        }
    }

    private class AnalogPortStateFlowLambda :
        suspend (Observable<Map<ATPort, ATAnalogInputValue>>?) -> Flow<Map<ATPort, ATAnalogInputValue>> {
        /**
         * Throws if given a null observable.
         */
        override suspend fun invoke(it: Observable<Map<ATPort, ATAnalogInputValue>>?): Flow<Map<ATPort, ATAnalogInputValue>> {
            return it!!.asFlow()
        }

    }

    /**
     * Flow that reshapes each port-value map into a switch-index map by collecting the source
     * through AnalogPortStateCollector.
     */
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
            // LinkedHashMap keeps the switch entries in the source map's iteration order.
            val switchValues = LinkedHashMap<Int, Int>()
            // A null map throws here instead of being skipped.
            for ((k, v) in value!!) {
                // toSwitchIndex is a member extension, so it needs the footswitch as receiver.
                val port = with(atfs) { k.toSwitchIndex() }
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

    /**
     * Flow that turns charging states into booleans through BatteryChargingCollector.
     */
    class BatteryChargingFlow(private val source: Flow<ATChargingState>) :
        Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(BatteryChargingCollector(collector))
        }
    }

    class BatteryChargingCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<ATChargingState> {

        override suspend fun emit(value: ATChargingState) {
            // True for every state except disconnected-discharging, which matches isCharging.
            collector.emit(value != ATChargingState.ATChargingStateDisconnectedDischarging)
        }

    }
}
