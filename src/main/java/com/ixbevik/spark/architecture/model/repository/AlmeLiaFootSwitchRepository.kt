/*
 * Turns raw foot-switch input into a stream of FootSwitchCommand values and keeps the pedal's LEDs
 * in step with the active profile. bindActivity starts one coroutine scope that follows connection
 * changes through ConnectionStateCollector, which then starts the digital, analog and
 * connected-port collectors; those call back into handleFootSwitchEvent and executeCommand. Each
 * event is mapped to a command through the looper, secondary or primary profile. The command is
 * then either emitted once or, for the custom wah, swept in 17 steps by a per-command interval
 * job. Counts in activeCommands hold back a command whose exclusive partners fired within the last
 * 100 ms, and release cancels all of this so bindActivity can start again.
 */
package com.ixbevik.spark.architecture.model.repository

import android.app.Activity
import android.content.Context
import app.repository.FootSwitchRepository
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchAction
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchEvent
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlCustomWahValue
import com.ixbevik.spark.architecture.model.data.footswitch.ToeType
import com.ixbevik.spark.architecture.model.source.FootSwitchSource
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager
import com.ixbevik.spark.architecture.model.storage.createLooperProfile
import com.ixbevik.spark.ble.JamUpConst
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import logging.Logger

/**
 * Storage and lookup of foot switches go straight to connectionSource, while the collector classes
 * in this package read and write the internal fields directly, so those fields are state shared
 * with them.
 */
class AlmeLiaFootSwitchRepository (
    private val connectionSource: FootSwitchSource,
    internal val profileStorage: FootSwitchProfileManager,
    internal val ledHelper: SparkControlLedHelper
) : FootSwitchRepository {
    companion object {}

    /**
     * Read by ConnectionStateCollector: while true, a successful connection only replaces
     * footSwitch and skips the control-type, collector and LED setup.
     */
    override var ready = false
    /**
     * Created by the first bindActivity and set to null by release; while it is null, the collect
     * methods return null and executeCommand and executeCommandInterval launch nothing, because
     * they all go through scope?.
     */
    private var scope: CoroutineScope? = null
    private var initialized = false
    override var footSwitch: FootSwitch? = null

    /**
     * With no replay and one extra slot that drops the oldest entry, emit never suspends. A
     * collector that falls behind loses the older pending command, and commands emitted while
     * nobody collects are lost.
     */
    private val commandFlow = MutableSharedFlow<FootSwitchCommand>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * When true, handleFootSwitchEvent looks up commands only in the looper profile.
     */
    private var looperMode = false

    // States
    private val intervalDurationMillis = 100L
    /**
     * Number of steps in a wah sweep: each step moves the value by one seventeenth of the distance
     * and waits one seventeenth of the speed time, so for example 850 ms gives 50 ms between
     * steps.
     */
    private val stepCount = 17
    private val wahEndValue = 1.0f
    /**
     * Target of a toe-up sweep and the position that a double tap jumps to.
     */
    private var wahMaxPosition = 0.0f

    /**
     * Last value reached by a sweep; a toe-up sweep starts from here.
     */
    internal var wahPosition: Float = 0.0f
    /**
     * Start of the next toe-down sweep; IntervalValueCollector moves it along with wahPosition, so
     * a new press resumes from where the last sweep stopped.
     */
    internal var wahStartPosition: Float = 0.0f

    /**
     * Collector jobs for the current foot switch, cancelled and replaced by
     * ConnectionStateCollector each time it sets up a new connection.
     */
    internal var digitalPortJob: Job? = null
    internal var analogPortJob: Job? = null
    internal var connectedPortsJob: Job? = null
    
    /**
     * Last action accepted by handleWahCommand, used only to ignore the Up that follows a double
     * tap.
     */
    private var lastAction: FootSwitchAction? = null

    /**
     * Holds how many emissions of each command are still inside their 100 ms window. A key is
     * removed when its count drops to zero, so containsKey means the command fired recently.
     */
    private val activeCommands = ConcurrentHashMap<FootSwitchCommand, Int>()
    /**
     * Running wah sweep per command id; a new Down or Up cancels the job stored here before
     * starting another.
     */
    private val intervalJobs = ConcurrentHashMap<String, Job>()
    /**
     * Maps each analog port number to whether ConnectedPortsCollector last saw it connected;
     * AnalogPortStateCollector acts only on ports marked true.
     */
    internal val portStates = mutableMapOf<Int, Boolean>()

    val isLooperMode: Boolean get() = looperMode

    override fun observeFootSwitches(): Flow<FootSwitchConnection> {
        return connectionSource.observeFootSwitches()
    }

    override fun bindActivity(activity: Activity) {
        connectionSource.bindActivity(activity)
        // The activity is passed to the source on every call, but the connection collector is
        // started only once per scope. release clears initialized, so the next call builds a new
        // scope.
        if (!initialized) {
            scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
            scope?.launch {
                connectionSource.observeFootSwitches().collect(ConnectionStateCollector(this@AlmeLiaFootSwitchRepository))
            }
        }
        initialized = true
    }

    override fun saveFootSwitch(sparkControl: FootSwitch) {
        connectionSource.saveFootSwitch(sparkControl)
    }

    override fun getFootSwitches(): List<FootSwitch> {
        return connectionSource.footSwitches
    }

    override fun deleteFootSwitch(sparkControl: FootSwitch) {
        connectionSource.deleteFootSwitch(sparkControl)
    }

    override fun initialize(context: Context) {
        connectionSource.initialize(context)
    }

    override fun getAvailableFootSwitches(): List<FootSwitch> {
        return connectionSource.availableFootSwitches
    }

    override fun getFootSwitchState(): Flow<FootSwitch> {
        return connectionSource.footSwitchState
    }

    override fun updateFootSwitch(sparkControl: FootSwitch): Flow<Unit> {
        return connectionSource.updateFootSwitch(sparkControl)
    }

    override fun findFootSwitch(macAddress: String): FootSwitch? {
        return connectionSource.findFootSwitch(macAddress)
    }

    /**
     * Only switches the LED profile; command lookup picks up the new mode on the next event.
     * Leaving looper mode restores the primary profile with the alternate map.
     */
    override fun setLooperMode(enabled: Boolean) {
        looperMode = enabled
        if (enabled) {
            // Entering Looper Mode: Use looper profile for LEDs
            ledHelper.applyProfile(
                footSwitch = null,
                profile = profileStorage.createLooperProfile(),
                useAltMap = false
            )
        } else {
            // Exiting Looper Mode: Restore primary profile LEDs
            ledHelper.applyProfile(
                footSwitch = null,
                profile = profileStorage.primaryProfile,
                useAltMap = true
            )
        }
    }

    override fun getCommands(): Flow<FootSwitchCommand> {
        return commandFlow
    }

    /**
     * Returns null without collecting when there is no scope, and when there is no current foot
     * switch the launched job finishes at once. Exceptions from the collector are logged instead
     * of reaching the scope.
     */
    internal fun collectAnalogPortStateFlow(): Job? {
        return scope?.launch {
            try {
                footSwitch?.analogPortStateFlow?.collect(AnalogPortStateCollector(this@AlmeLiaFootSwitchRepository))
            } catch (e: Exception) {
                Logger.warn("[AlmeLia] Exception in collectAnalogPortStateFlow: $e")
            }
        }
    }

    internal fun collectConnectedAnalogPortsFlow(): Job? {
        return scope?.launch {
            try {
                footSwitch?.connectedAnalogPortsFlow?.collect(ConnectedPortsCollector(this@AlmeLiaFootSwitchRepository))
            } catch (e: Exception) {
                Logger.warn("[AlmeLia] Exception in collectConnectedAnalogPortsFlow: $e")
            }
        }
    }

    internal fun collectDigitalPortEventFlow(): Job? {
        return scope?.launch {
            try {
                footSwitch?.digitalPortEventFlow?.collect(DigitalPortEventCollector(this@AlmeLiaFootSwitchRepository))
            } catch (e: Exception) {
                Logger.warn("[AlmeLia] Exception in collectDigitalPortEventFlow: $e")
            }
        }
    }

    /**
     * compute runs atomically per key, so concurrent executeCommand coroutines can't lose an
     * increment; a missing key counts as zero.
     */
    private inline fun ConcurrentHashMap<FootSwitchCommand, Int>.incrementCommandCount(command: FootSwitchCommand) {
        compute(command) { _, currentCount ->
            (currentCount ?: 0) + 1
        }
    }

    /**
     * Returning null from compute removes the key, so a command whose count reaches zero no longer
     * blocks its exclusive partners.
     */
    private inline fun ConcurrentHashMap<FootSwitchCommand, Int>.decrementCommandCount(command: FootSwitchCommand) {
        compute(command) { _, currentCount ->
            val newCount = (currentCount ?: 0) - 1
            if (newCount > 0) newCount else null
        }
    }

    /**
     * Emits the command unless one of its exclusive commands is counted in activeCommands, then
     * keeps this command counted for 100 ms. For example, if a partner fired 40 ms earlier, this
     * call does nothing and the command is dropped rather than queued.
     */
    internal fun executeCommand(command: FootSwitchCommand, action: FootSwitchAction) {
        scope?.launch {
            val exclusiveCommands = with(FootSwitchCommand) { command.exclusiveCommands }
            if (exclusiveCommands.none { activeCommands.containsKey(it) }) {
                Logger.debug("executeCommand( ${command.id}(${command.value}) )")

                activeCommands.incrementCommandCount(command)

                // The action travels on the command object itself, so it must be set before the
                // emit that collectors observe.
                command.currentAction = action
                commandFlow.emit(command)

                delay(intervalDurationMillis)

                activeCommands.decrementCommandCount(command)
            }
        }
    }

    /**
     * Drives the custom wah. Down sweeps from wahStartPosition to 1.0 at the toe-down speed, Up
     * sweeps from wahPosition to wahMaxPosition at the toe-up speed, and a double tap jumps
     * straight to wahMaxPosition. When the command has no speed for that toe type, the MIDDLE
     * setting is used.
     */
    private fun handleWahCommand(command: FootSwitchCommand, action: FootSwitchAction) {
        // Cancel any ongoing interval job for this command
        intervalJobs[command.id]?.cancel()
        intervalJobs.remove(command.id)

        // The Up released after a double tap is ignored. lastAction stays DoubleTap, so further Up
        // events are also ignored until another action arrives.
        if (lastAction == FootSwitchAction.DoubleTap && action == FootSwitchAction.Up) return

        lastAction = action

        when (action) {
            FootSwitchAction.Down -> {
                // Calculate and execute toe down command
                val speed = command.toeTypeCustomWahValueHashMap[ToeType.TOE_DOWN]
                    ?.speedValue?.timeInMills
                    ?: SparkControlCustomWahValue.MIDDLE.speedValue.timeInMills
                val startPosition = wahStartPosition
                val endPosition = wahEndValue
                command.toeType = ToeType.TOE_DOWN
                executeCommandInterval(speed, startPosition, endPosition, command, action)
            }
            FootSwitchAction.DoubleTap -> {
                // Resets both positions, so the next toe-down sweep starts from wahMaxPosition.
                wahPosition = wahMaxPosition
                wahStartPosition = wahPosition
                command.value = -1f
                executeCommand(command, action)
            }
            FootSwitchAction.Up -> {
                // Calculate and execute toe up command
                val speed = command.toeTypeCustomWahValueHashMap[ToeType.TOE_UP]
                    ?.speedValue?.timeInMills
                    ?: SparkControlCustomWahValue.MIDDLE.speedValue.timeInMills
                val startPosition = wahPosition
                val endPosition = wahMaxPosition
                command.toeType = ToeType.TOE_UP
                executeCommandInterval(speed, startPosition, endPosition, command, action)
            }
            else -> {}
        }
    }

    /**
     * Starts a coroutine that moves from startValue towards endValue in steps of (end − start) /
     * 17, waiting duration / 17 between steps, and hands each value to IntervalValueCollector. For
     * example, going from 0.15 to 1.0 adds 0.05 per step; equal start and end values emit nothing.
     */
    private fun executeCommandInterval(
        duration: Long,
        startValue: Float,
        endValue: Float,
        command: FootSwitchCommand,
        action: FootSwitchAction
    ) {
        // Cancel any existing job for this command
        intervalJobs[command.id]?.let { job ->
            job.cancel()
            intervalJobs.remove(command.id)
        }

        val job = scope?.launch {
            flow {
                var currentValue = startValue
                val upperBound = max(startValue, endValue)
                val lowerBound = min(startValue, endValue)

                // The loop stops once the value leaves the range between start and end, or when
                // the job is cancelled.
                while (currentCoroutineContext().isActive && startValue != endValue &&
                    currentValue in lowerBound..upperBound) {
                    currentValue += (endValue - startValue) / stepCount
                    emit(currentValue)
                    delay(duration / stepCount)
                }

                // When the sweep has left its range, remove the job from intervalJobs
                if (currentCoroutineContext().isActive) {
                    intervalJobs[command.id]?.cancel()
                    intervalJobs.remove(command.id)
                }
            }
                .flowOn(Dispatchers.Default)
                .catch { e -> Logger.error(e) }
                .collect(IntervalValueCollector(command, this@AlmeLiaFootSwitchRepository, action))
        }

        // The job is recorded after launch, so the next Down or Up for this command id can cancel
        // it.
        job?.let {
            intervalJobs[command.id] = it
        }
    }

    /**
     * Maps a switch event to a command and runs it. Returns without doing anything, not even the
     * LED update, when there is no primary profile.
     */
    internal fun handleFootSwitchEvent(event: FootSwitchEvent) {
        val primaryProfile = profileStorage.primaryProfile ?: return
        val secondaryProfile = profileStorage.secondaryProfile
        val looperProfile = profileStorage.createLooperProfile()

        // In looper mode, only the looper profile is consulted.
        val command = if (looperMode) {
            when (event) {
                is FootSwitchEvent.Switch1 -> FootSwitchCommand.findCommand(looperProfile.switch1Action, event.action)
                is FootSwitchEvent.Switch2 -> FootSwitchCommand.findCommand(looperProfile.switch2Action, event.action)
                is FootSwitchEvent.Switch3 -> FootSwitchCommand.findCommand(looperProfile.switch3Action, event.action)
                is FootSwitchEvent.Switch4 -> FootSwitchCommand.findCommand(looperProfile.switch4Action, event.action)
                is FootSwitchEvent.SwitchA -> FootSwitchCommand.findCommand(looperProfile.switchAAction, event.action)
                is FootSwitchEvent.SwitchB -> FootSwitchCommand.findCommand(looperProfile.switchBAction, event.action)
            }
        } else {
            // Otherwise the secondary profile's mapping is tried first, and the primary profile's
            // mapping is used whenever that lookup returns null.
            when (event) {
                is FootSwitchEvent.Switch1 -> FootSwitchCommand.findCommand(secondaryProfile?.switch1Action ?: "", event.action)
                is FootSwitchEvent.Switch2 -> FootSwitchCommand.findCommand(secondaryProfile?.switch2Action ?: "", event.action)
                is FootSwitchEvent.Switch3 -> FootSwitchCommand.findCommand(secondaryProfile?.switch3Action ?: "", event.action)
                is FootSwitchEvent.Switch4 -> FootSwitchCommand.findCommand(secondaryProfile?.switch4Action ?: "", event.action)
                is FootSwitchEvent.SwitchA -> FootSwitchCommand.findCommand(secondaryProfile?.switchAAction ?: "", event.action)
                is FootSwitchEvent.SwitchB -> FootSwitchCommand.findCommand(secondaryProfile?.switchBAction ?: "", event.action)
            } ?: when (event) {
                is FootSwitchEvent.Switch1 -> FootSwitchCommand.findCommand(primaryProfile.switch1Action, event.action)
                is FootSwitchEvent.Switch2 -> FootSwitchCommand.findCommand(primaryProfile.switch2Action, event.action)
                is FootSwitchEvent.Switch3 -> FootSwitchCommand.findCommand(primaryProfile.switch3Action, event.action)
                is FootSwitchEvent.Switch4 -> FootSwitchCommand.findCommand(primaryProfile.switch4Action, event.action)
                is FootSwitchEvent.SwitchA -> FootSwitchCommand.findCommand(primaryProfile.switchAAction, event.action)
                is FootSwitchEvent.SwitchB -> FootSwitchCommand.findCommand(primaryProfile.switchBAction, event.action)
            }
        }

        // LEDs react to every event, including events that map to no command.
        ledHelper.onFootSwitchEvent(event)

        if (command == null) {
            Logger.warn("Command does not exist!")
            return
        }

        when (command.id) {
            // Creative wah counts as active only while the switch is down, and each event is still
            // passed on once.
            FootSwitchCommand.ControlCreativeWah.id, FootSwitchCommand.ControlCreativeWahCh2.id -> {
                command.isActive = event.action == FootSwitchAction.Down
                executeCommand(command, event.action)
            }
            // Custom wah goes through the sweep logic instead of a single emission.
            FootSwitchCommand.ControlCustomWah.id, FootSwitchCommand.ControlCustomWahCh2.id -> handleWahCommand(command, event.action)
            else -> executeCommand(command, event.action)
        }

        // A hold on either looper toggle command flips the mode after the command has been handed
        // to executeCommand, so the next event uses the new mapping.
        if (command == FootSwitchCommand.ToggleLooperMode ||
            command == FootSwitchCommand.ToggleLooperModeAndTapTempo) {
            if (event.action == FootSwitchAction.HoldToTrigger) {
                setLooperMode(!looperMode)
            }
        }
    }

    /**
     * True when any stored profile contains a command that the given Spark type doesn't support.
     */
    override fun hasUnsupportedCommand(sparkType: JamUpConst.SparkType): Boolean {
        return profileStorage.getProfileList().any { it.hasUnsupportedCommand(
            sparkType)
        }
    }

    /**
     * Cancelling scope stops every coroutine launched from it. The job fields, port states and
     * counters are then cleared, so a later bindActivity and connection start from empty state.
     */
    override fun release() {
        connectionSource.release()
        
        scope?.cancel()
        scope = null
        digitalPortJob?.cancel()
        digitalPortJob = null
        analogPortJob?.cancel()
        analogPortJob = null
        portStates.clear()
        connectedPortsJob?.cancel()
        connectedPortsJob = null
        activeCommands.clear()
        for (job in intervalJobs.values) {
            job.cancel()
        }
        intervalJobs.clear()
        initialized = false
    }

    override fun reset() {
        connectionSource.reset()
    }
}
