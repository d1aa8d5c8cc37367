/*
 * Connects a footswitch pedal, reached through the current device, to profile storage and to flow
 * observers. Device commands go into a single CommandQueue in a fixed order. Results are published
 * afterwards through shared flows, and connection events are emitted on the Main dispatcher.
 * Profile storage calls back into this class as its listener, and each callback either switches
 * the pedal's slot or uploads profiles to the pedal. The current slot, looper mode, current
 * footswitch and upload flag are shared between the public methods and the queued blocks that run
 * later.
 */
package com.ixbevik.spark.architecture.model.source

import com.almelia.atshared.atsc.ATPort
import com.ixbevik.spark.architecture.helper.SparkControlProfileHelper
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlSN3FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileListener
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager
import com.ixbevik.spark.ble.isControlledBySparkControl
import com.ixbevik.spark.looper.LooperPlayer
import com.ixbevik.spark.utilities.CommandQueue
import app.connectivity.CurrentDeviceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

class HardwareSparkControlSourceImpl(
    private val deviceFinder: CurrentDeviceProvider,
    private val profileStorage: FootSwitchProfileManager,
    private val profileHelper: SparkControlProfileHelper,
) : AnalogPortSource, FootSwitchProfileListener {

    /**
     * Starts at 0, which is outside the slots 1..profileSlotCount, so the first loaded profile
     * with a valid order always gets past the equality check in onProfileLoaded.
     */
    private var currentProfileSlot = 0
    private var looperMode = false
    private var currentFootSwitch: SparkControlSN3FootSwitch? = null
    private var switchingProfile = false
    /**
     * Combined result of every upload queued since the last setAnalogListener call; it is ANDed in
     * uploadProfile.
     */
    private var uploadSucceeded = true

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val commandQueue = CommandQueue()
    private val connectionEvents = MutableSharedFlow<FootSwitchConnection>()
    private val looperModeFlow = MutableSharedFlow<Boolean>()
    private val analogPortStateEvents = MutableSharedFlow<Pair<Int, Boolean>>()

    override fun getFootSwitch(): FootSwitch? = currentFootSwitch

    override fun isAnalogPortConnected(): Boolean = looperMode

    override fun observeAnalogPort(): Flow<FootSwitchConnection> = connectionEvents.asSharedFlow()

    override fun setAnalogPort(slot: Int) {
        // If no stored profile has this order, the method returns without changing anything.
        val profile = profileStorage.profileList.firstOrNull { it.order == slot } ?: return
        // While this flag is set, onProfileLoaded still records the new slot but queues no
        // switch command. The flag covers only calls made during setPrimaryProfile.
        switchingProfile = true
        profileStorage.setPrimaryProfile(profile)
        switchingProfile = false
    }

    override fun onProfileLoaded(profile: FootSwitchProfile) {
        // If the same slot is loaded again, it is ignored, so no duplicate switch command is sent
        // to the pedal.
        if (currentProfileSlot == profile.order) return
        currentProfileSlot = profile.order
        if (!switchingProfile) {
            commandQueue.enqueue {
                // The queued block reads currentProfileSlot when it runs, not when it is queued.
                // If a later load changes the slot before the block runs, the newer slot is sent.
                val result = deviceFinder.currentJamUpDevice?.switchControlPedalProfileSlot(currentProfileSlot)
                Logger.log("[HardwareSparkControlSource] after send switch slot: $currentProfileSlot, result: $result")
            }
        }
    }

    override fun setAnalogListener(completion: (Boolean) -> Unit) {
        // Any upload that reset() enqueues before it returns sits ahead of the completion block in
        // the queue, so its result is included in the value passed to completion.
        uploadSucceeded = true
        profileStorage.reset()
        commandQueue.enqueue {
            withContext(Dispatchers.Main) {
                completion.invoke(uploadSucceeded)
            }
        }
    }

    override fun onProfilesLoaded(profiles: List<FootSwitchProfile>) {
        // When one profile is being edited, only that profile is uploaded, moved to the current
        // slot. Otherwise all eight slots are uploaded. For example, stored orders 1 and 3 upload
        // 1, an empty 2, 3 and empty profiles 4 through 8. The return inside run leaves the
        // method.
        val editingProfile = profiles.firstOrNull {
            it.isEditing
        }?.copy(order = currentProfileSlot) ?: run {
            for (order in 1..profileSlotCount) {
                profiles.firstOrNull { it.order == order }
                    ?.let(::uploadProfile) ?: uploadProfile(FootSwitchProfile.emptyProfile(order))
            }
            return
        }
        uploadProfile(editingProfile)
    }

    override fun isFootSwitchActive(): Boolean {
        val sparkType = deviceFinder.currentJamUpDevice?.sparkType
        // A null sparkType does not stop the method here. With no device at all, the connection
        // state defaults to false.
        if (sparkType != null && !sparkType.isControlledBySparkControl()) return false
        // Every call also pushes the state through setFootSwitchState. When the state is on, this
        // queues a full read of the pedal each time.
        return (deviceFinder.currentJamUpDevice?.controlPedalConnectionState ?: false).also {
            setFootSwitchState(it, false)
        }
    }

    override fun setFootSwitchState(isOn: Boolean, hasError: Boolean) {
        val device = deviceFinder.currentJamUpDevice ?: return
        // The wrapper is built even when the state is off, so the Error event still carries the
        // device's footswitch.
        val footSwitch = SparkControlSN3FootSwitch(device)
        footSwitch.isConnected = isOn
        if (isOn) {
            profileStorage.setControlType(SparkControlType.SparkControlXSN3)
            currentFootSwitch = footSwitch
            // This list is filled by the queued reads. A slot whose read returns null is simply
            // left out of the list.
            val profiles = mutableListOf<FootSwitchProfile>()
            (1..profileSlotCount).forEach { index ->
                commandQueue.enqueue {
                    device.getControlPedalProfile(index)?.let {
                        val profile = profileHelper.toFootSwitchProfile(it)
                        profiles.add(profile)
                    }
                }
            }
            commandQueue.enqueue {
                // The slot is set before loading, so the onProfileLoaded callback for this same
                // slot returns early and no switch command is echoed back to the pedal. The load
                // relies on the queue running the eight reads first.
                currentProfileSlot = device.controlPedalCurrentProfileSlot
                profileStorage.loadProfiles(profiles, currentProfileSlot, this)
            }
            commandQueue.enqueue {
                val systemState = device.controlPedalSystemState
                // This uses currentFootSwitch as it is when the block runs, so it does nothing if
                // a disconnect has cleared the footswitch in the meantime.
                currentFootSwitch?.setupSystemState(systemState)
                if (systemState != null) {
                    Logger.log("[HardwareSparkControlSource] get systemState: ${systemState.modelName}, ${systemState.serialNumber}, ${systemState.firmwareVersion}, ${systemState.batteryLevel}, ${systemState.chargingState}, ${systemState.temperature}")
                }
            }
            commandQueue.enqueue {
                looperMode = device.controlPedalLooperMode
                // Publishes the looper mode read from the pedal to the subscribers of
                // observeFootSwitchState.
                looperModeFlow.emit(looperMode)
            }
            commandQueue.enqueue {
                device.setControlPedalDrumMute(LooperPlayer.isDrumMuted())
            }
        } else {
            profileStorage.setControlType(SparkControlType.Unknown)
            currentFootSwitch = null
        }
        // The connection event is queued last, so a Success event follows all the setup blocks
        // queued above.
        commandQueue.enqueue {
            withContext(Dispatchers.Main) {
                if (isOn) {
                    connectionEvents.emit(FootSwitchConnection.Success(footSwitch))
                } else {
                    connectionEvents.emit(FootSwitchConnection.Error(footSwitch, if (hasError) HardwareSparkControlDisconnectedException() else null))
                }
            }
        }
    }

    override fun observeFootSwitchState(): Flow<Boolean> = looperModeFlow.asSharedFlow()

    override fun setAnalogEnabled(isEnabled: Boolean) {
        commandQueue.enqueue {
            val result = deviceFinder.currentJamUpDevice?.enableControlPedalConnection(isEnabled)
            Logger.log("[HardwareSparkControlSource] did enable connection: $isEnabled, result: $result")
        }
    }

    override fun setAnalogMuted(isMuted: Boolean) {
        // isAnalogPortConnected returns this same value.
        looperMode = isMuted
        scope.launch {
            looperModeFlow.emit(isMuted)
        }
    }

    override fun getAnalogPortStateFlow(): Flow<Pair<Int, Boolean>> = analogPortStateEvents

    override fun setAnalogPortMode(port: Int, isConnected: Boolean) {
        // The lock covers the read-copy-write of the port set.
        synchronized(this) {
            // AlmeLia ports map to footswitch numbers 7 and 8
            val portNumber = when (port) {
                ATPort.ATPort1.value() -> 7
                ATPort.ATPort2.value() -> 8
                else -> return
            }
            // The set is copied, changed, and assigned as a new immutable set. For example, {7}
            // plus a connected ATPort2 gives {7, 8}.
            currentFootSwitch?.connectedAnalogPorts?.value = currentFootSwitch?.connectedAnalogPorts?.value?.toMutableSet()?.apply {
                if (isConnected) {
                    add(portNumber)
                } else {
                    remove(portNumber)
                }
            }?.toSet()
        }
        // This emits for both known ports even when no footswitch is present. An unknown port has
        // already returned from the whole method.
        scope.launch {
            analogPortStateEvents.emit(port to isConnected)
        }
    }

    override fun resetAnalogPort() {
        // The method only acts when a footswitch is present. It emits an Error event with no
        // exception.
        currentFootSwitch?.let { currentFootSwitch ->
            profileStorage.setControlType(SparkControlType.Unknown)
            this.currentFootSwitch = null
            commandQueue.enqueue {
                withContext(Dispatchers.Main) {
                    connectionEvents.emit(FootSwitchConnection.Error(currentFootSwitch, null))
                }
            }
        }
    }

    companion object {
        /**
         * Number of profile slots read from and uploaded to the pedal, counted from 1.
         */
        const val profileSlotCount = 8
    }

    private fun uploadProfile(profile: FootSwitchProfile) {
        commandQueue.enqueue {
            val simpleProfile = profileHelper.toPedalProfileObject(profile)
            val result = deviceFinder.currentJamUpDevice?.setControlPedalProfile(simpleProfile)
            Logger.log("[HardwareSparkControlSource] upload profile: ${profile.order}, result: ${result}")
            // A failed upload or a missing device (null result) keeps the flag false until the
            // next setAnalogListener call.
            uploadSucceeded = uploadSucceeded && result == true
        }
    }
}
