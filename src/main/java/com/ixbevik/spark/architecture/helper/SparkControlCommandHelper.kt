/*
 * Turns footswitch commands into actions in the app and on the connected device. It sorts each
 * command by its group and passes it to a handler for that group. The handlers change the
 * signal-chain models held by the main activity, the global player, the footswitch profile storage
 * or the current device, and they log analytics events. Hardware calls for presets, banks and BPM
 * run as coroutines on an IO scope, while model changes run on the caller's thread. Some fields
 * keep state between calls for analytics: the last creative-wah state, the last toe type, and
 * counts of fast-forward and rewind presses. After dispose the scope is cancelled, so coroutines
 * launched later do not run.
 */
package com.ixbevik.spark.architecture.helper

import logging.Logger
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsEvents
import app.model.FxModel
import app.model.PresetChain
import app.model.VoxDeviceChecks
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchAction
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommandGroup
import com.ixbevik.spark.architecture.model.data.footswitch.ToeType
import com.ixbevik.spark.architecture.model.data.isGreaterOrEqualTo
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager
import com.ixbevik.spark.architecture.view.fragment.tuner.TunerFragment
import com.ixbevik.spark.architecture.view.widget.tone.JheWahGridController
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.SparkSysInfo
import com.ixbevik.spark.ble.getBankIndex
import com.ixbevik.spark.ble.isSpecialDevice
import com.ixbevik.spark.preset.DevicePreset
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ElapsedTimer
import com.ixbevik.spark.utilities.snapTempoToRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * One instance keeps its wah and player tracking state across every command it handles, for both
 * channels, so commands that share an instance also share that state.
 */
class SparkControlCommandHelper(
    private val deviceFinder: JamUpDeviceFinder,
    private val profileStorage: FootSwitchProfileManager
) {

    /**
     * Last creative-wah on/off state that was logged; trackCreativeWah logs only when a command
     * changes it.
     */
    private var creativeWahActive = false
    /**
     * Last toe type that was logged for a custom-wah move; starts as null, so the first move with
     * the wah active is logged.
     */
    private var lastToeType: ToeType? = null
    /**
     * Fast-forward presses counted since the last PlayerFastForwardEnd; the end command reads the
     * count to pick the event and then resets it to 0.
     */
    private var fastForwardCount = 0
    /**
     * Rewind presses counted since the last PlayerRewindEnd; used and reset like fastForwardCount.
     */
    private var rewindCount = 0

    // Coroutine setup
    private val scope = CoroutineScope(Dispatchers.IO)

    // ElapsedTimer for tap tempo handler
    private val tapTempoHandler = ElapsedTimer()

    /**
     * Handles the footswitch command and performs actions based on the command type.
     *
     * @param command the footswitch command
     * @param fragmentManager the fragment manager
     * @param callbackMethod the callback method
     */
    fun handleSparkControlCommand(
        command: FootSwitchCommand,
        fragmentManager: FragmentManager?,
        callbackMethod: (() -> Unit)?
    ) {
        // Do nothing if the device is not connected
        if (!deviceFinder.isConnected) return

        Logger.debug("[handleSparkControlCommand]: $command")

        // Each group has its own handler; any group not listed here falls through to the player
        // handler and player tracking.
        when (val group = command.group) {

            is FootSwitchCommandGroup.CreativeControl -> {
                // Tracking runs before the wah is changed so that trackCreativeWah reads the wah's
                // active state as it was before this command.
                trackCreativeWah(command)
                applyWahCommand(command)
            }

            is FootSwitchCommandGroup.StompBox -> {
                handleStompBoxCommand(command)
                // The stomp-box event is logged for every StompBox command, including the ones
                // handleStompBoxCommand returns early on.
                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.stompBoxEvent(command.analyticValue))
            }

            is FootSwitchCommandGroup.HardwarePreset -> {
                handlePresetCommand(command)
                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.hardwarePresetEvent(command.analyticValue))
            }

            is FootSwitchCommandGroup.Utilities -> {
                // Only the tuner branch uses the fragment manager and callback; they may be null
                // for other utility commands.
                handleUtilitiesCommand(command, fragmentManager, callbackMethod)
            }

            is FootSwitchCommandGroup.Looper -> handleLooperCommand(command)

            is FootSwitchCommandGroup.ExpPedal -> {
                handleExpPedalCommand(command)
            }


            is FootSwitchCommandGroup.Global ->{
                handleGlobalCommand(command)


            }

            else -> {
                // Handling comes first and tracking second; tracking reads the player type and
                // updates the press counters afterwards.
                handlePlayerCommand(command)
                trackPlayerCommand(command)
            }
        }
    }


    /**
     * Profile switches go through setPrimaryProfile; when the chosen profile is null, nothing
     * happens.
     */
    private fun handleGlobalCommand(command: FootSwitchCommand) {
        when (command) {
            is FootSwitchCommand.ToggleLooperMode -> {
                // Toggles the quick looper mode on the global player.
                GlobalPlayerController.getInstance().toggleQuickLooper()
            }
            is FootSwitchCommand.SwitchPreviousControlProfile -> {
                // "Previous" makes the storage's default profile primary.
                profileStorage.defaultProfile?.let {
                    profileStorage.setPrimaryProfile(it)
                }
            }
            is FootSwitchCommand.SwitchNextControlProfile -> {
                // "Next" makes the storage's active profile primary.
                profileStorage.activeProfile?.let {
                    profileStorage.setPrimaryProfile(it)
                }
            }
            else -> {}
        }
    }

    /**
     * Looper commands act only when the current device's spark type is a special device; with no
     * device, or any other type, the method returns.
     */
    private fun handleLooperCommand(command: FootSwitchCommand) {

        val currentJamUpDevice = deviceFinder.currentJamUpDevice
        val isSpecialDevice =
            currentJamUpDevice?.sparkType?.isSpecialDevice() ?: false

        if (!isSpecialDevice) {
            return
        }

        when (command) {
            is FootSwitchCommand.LooperPlayStop -> {
                // LooperPlayStop calls clearLooper on the global player.
                GlobalPlayerController.getInstance().clearLooper()
            }

            is FootSwitchCommand.LooperRecDub -> {
                // LooperRecDub calls resetLooper on the global player.
                GlobalPlayerController.getInstance().resetLooper()

            }

            is FootSwitchCommand.LooperUndoRedoAndClear -> {
                // HoldToTrigger starts looper recording; any other action on this command stops
                // it.
                if (command.currentAction == FootSwitchAction.HoldToTrigger) {
                    GlobalPlayerController.getInstance().startLooperRecording()
                } else {
                    GlobalPlayerController.getInstance().stopLooperRecording()
                }
            }

            else -> {}

        }
    }

    /**
     * Maps expression-pedal values onto a wah parameter, looper speed or pitch, or a device
     * input-channel volume, passing command.value through unchanged.
     */
    private fun handleExpPedalCommand(command: FootSwitchCommand) {
        when (command) {
            is FootSwitchCommand.WahLfoCh1, FootSwitchCommand.WahLfoCh2 -> {
                val multiSigPathModel = MainActivity.instance.multiSigPathModel
                // Ch2 uses chain 1 and Ch1 uses chain 0; if there are fewer chains than that, the
                // command is ignored.
                val index = if (command == FootSwitchCommand.WahLfoCh2) 1 else 0
                if (multiSigPathModel.size > index) {
                    val dordaZo = multiSigPathModel.getAt(index)
                    // The wah is the module at the chain's comp/wah index, the same slot that
                    // findWahSlot returns.
                    val wahInfo = dordaZo.getModule(dordaZo.dordaZoInfo.compWahIndex)
                    val dspId = wahInfo.dspId.get()
                    // The pedal changes the wah only when its DSP id is a Vox device.
                    if (dspId != null && VoxDeviceChecks.isVoxDevice(dspId)) {
                        val lfoOn = wahInfo.active.get()
                        // The pedal only moves a wah that is on; when the wah is off, the pedal
                        // value is dropped.
                        if (lfoOn) {
                            // Param 0 is set to manual mode and param 5 takes the pedal value, as
                            // in the custom-wah branch of applyWahCommand.
                            wahInfo.params[0] =
                                    JheWahGridController.Companion.ProgramMode.MODE_MANUAL.dspValue
                            wahInfo.params[5] = command.value
                        }
                    }
                }
            }
            is FootSwitchCommand.VolumeLooper -> {
                    // VolumeLooper sets the looper speed on the global player.
                    GlobalPlayerController.getInstance().setLooperSpeed(command.value)

            }
            is FootSwitchCommand.VolumeSoftwarePlayer -> {
                // VolumeSoftwarePlayer sets the looper pitch on the global player.
                GlobalPlayerController.getInstance().setLooperPitch(command.value)
            }
            is FootSwitchCommand.VolumeMusic -> {
                // Channel volumes go to the current device; with no device, the call is skipped.
                deviceFinder.currentJamUpDevice?.setChannelVolume(
                        SparkSysInfo.InOutChannel.INPUT_CHANNEL_MUSIC,
                        command.value
                )
            }
            is FootSwitchCommand.VolumeCh1 -> {
                deviceFinder.currentJamUpDevice?.setChannelVolume(
                        SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH1,
                        command.value
                )
            }
            is FootSwitchCommand.VolumeCh2 -> {
                deviceFinder.currentJamUpDevice?.setChannelVolume(
                        SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH2_1_4,
                        command.value
                )
            }
            is FootSwitchCommand.VolumeCh3Ch4 -> {
                // VolumeCh3Ch4 writes only to the CH3 input channel.
                deviceFinder.currentJamUpDevice?.setChannelVolume(
                        SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH3,
                        command.value
                )
            }
            else -> {}
        }
    }

    /**
     * Handles the player command and performs actions based on the command type.
     *
     * @param command the player command
     */
    private fun handlePlayerCommand(command: FootSwitchCommand) {
        // Press commands pass false to fastForwardSong and rewindSong; the matching End commands
        // pass true.
        val controller = GlobalPlayerController.getInstance()
        when (command) {
            is FootSwitchCommand.PlayerChangeSpeed -> controller.cycleSongSpeed()
            is FootSwitchCommand.PlayerTogglePlay -> {
                if (controller.isPlaying) {
                    controller.pause()
                } else {
                    controller.play()
                }
            }
            is FootSwitchCommand.PlayerFastForward -> controller
                .fastForwardSong(false)
            is FootSwitchCommand.PlayerFastForwardEnd -> controller
                .fastForwardSong(true)
            is FootSwitchCommand.PlayerRewind -> controller
                .rewindSong(false)
            is FootSwitchCommand.PlayerRewindEnd -> controller
                .rewindSong(true)
            is FootSwitchCommand.PlayerStartFromBeginning -> controller
                .startSongFromBeginning()

            else -> Logger.warn("Unknown command: ${command.id}")
        }
    }

    /**
     * Handles the preset command and performs actions based on the command type.
     *
     * @param command the preset command
     */
    private fun handlePresetCommand(command: FootSwitchCommand) {
        // The slot label is read only for the debug log; a null label becomes empty.
        val currentParentFromLabel = presetRoot().slotLabel.get() ?: ""
        Logger.debug("[handlePresetCommand]: parent = $currentParentFromLabel")

        // Get Spark type and current preset
        val sparkType = deviceFinder.sparkType
        // Without a device or its slot states, no preset command is handled. The first slot state
        // must exist to read the Ch1 preset.
        val presetSlots = deviceFinder.currentJamUpDevice?.currentPresetSlotStates ?: return
        // targetPreset starts at the Ch1 slot and the preset type starts at DordaZo1; the Ch2
        // check below replaces both.
        val currentPresetId = presetSlots.first().slot
        var targetPreset = currentPresetId
        var dordaZoType = JamUpConst.PresetType.DordaZo1

        // Ch2 commands act on the second slot state and on DordaZo2. Every other command keeps
        // the first slot and DordaZo1.
        if (command == FootSwitchCommand.SwitchHwPreset1Ch2 || command == FootSwitchCommand.SwitchHwPreset2Ch2
            || command == FootSwitchCommand.SwitchHwPreset3Ch2 || command == FootSwitchCommand.SwitchHwPreset4Ch2
            || command == FootSwitchCommand.SwitchNextHwPresetCh2 || command == FootSwitchCommand.SwitchPreviousHwPresetCh2
            || command == FootSwitchCommand.SwitchHwBankCh2
        ) {
            dordaZoType = JamUpConst.PresetType.DordaZo2
            // A Ch2 command needs a second slot state; if there is none, the command is dropped.
            if (presetSlots.size < 2) return
            targetPreset = presetSlots[1].slot
        }

        // Handle preset commands
        val bankIndex = sparkType.getBankIndex(targetPreset)
        // Each bank holds four presets, so bank b covers ids b*4 to b*4+3. For example, with
        // bankIndex 1, SwitchHwPreset3 goes to id 6. The bank is taken from the slot of the
        // channel being switched.
        when (command) {

            is FootSwitchCommand.SwitchHwPreset1 -> switchPreset(
                dordaZoType, bankIndex * 4
            )

            is FootSwitchCommand.SwitchHwPreset2 -> switchPreset(
                    dordaZoType, bankIndex * 4 + 1
            )

            is FootSwitchCommand.SwitchHwPreset3 -> switchPreset(
                    dordaZoType, bankIndex * 4 + 2
            )

            is FootSwitchCommand.SwitchHwPreset4 -> switchPreset(
                    dordaZoType, bankIndex * 4 + 3
            )

            is FootSwitchCommand.SwitchHwPreset1Ch2 -> switchPreset(
                dordaZoType, bankIndex * 4
            )

            is FootSwitchCommand.SwitchHwPreset2Ch2 -> switchPreset(
                dordaZoType, bankIndex * 4 + 1
            )

            is FootSwitchCommand.SwitchHwPreset3Ch2 -> switchPreset(
                dordaZoType, bankIndex * 4 + 2
            )

            is FootSwitchCommand.SwitchHwPreset4Ch2 -> switchPreset(
                dordaZoType, bankIndex * 4 + 3
            )

            is FootSwitchCommand.SwitchNextHwPreset, FootSwitchCommand.SwitchNextHwPresetCh2 -> {
                // Steps to the next preset within the bank and wraps at the end. For example, with
                // bank 2 and preset 11: (11-8+1)%4+8 = 8.
                val targetPresetId = (targetPreset - bankIndex * 4 + 1) % 4 + bankIndex * 4
                switchPreset(dordaZoType, targetPresetId)
            }

            is FootSwitchCommand.SwitchPreviousHwPreset, FootSwitchCommand.SwitchPreviousHwPresetCh2 -> {
                // Adding 3 mod 4 steps back one within the bank and wraps at the start. For
                // example, with bank 2 and preset 8: (8-8+3)%4+8 = 11.
                val targetPresetId = (targetPreset - bankIndex * 4 + 3) % 4 + bankIndex * 4
                switchPreset(dordaZoType, targetPresetId)
            }

            is FootSwitchCommand.SwitchHwBankCh1 -> scope.launch {
                // Bank switches take a fixed DordaZo index for their channel and ignore bankIndex
                // and targetPreset.
                deviceFinder.currentJamUpDevice?.switchBank(JamUpConst.PresetType.DordaZo1.toDordaZoIndex())
            }

            is FootSwitchCommand.SwitchHwBankCh2 -> scope.launch {
                deviceFinder.currentJamUpDevice?.switchBank(
                    JamUpConst.PresetType.DordaZo2.toDordaZoIndex()
                )
            }
            else -> Logger.warn("Unknown command: ${command.id}")
        }
    }

    /**
     * Switches the preset based on the preset type and preset ID.
     *
     * @param presetType the preset type
     * @param presetId the preset ID
     */
    private fun switchPreset(presetType: JamUpConst.PresetType, presetId: Int) {
        // The device is read once, so the coroutine and selectPreset both use this instance. With
        // no device, nothing is switched or selected.
        val currentJamUpDevice = deviceFinder
            .currentJamUpDevice ?: return

        // The hardware switch runs in the background. Its result is only logged, so a failed move
        // still leaves the app selection below in place.
        scope.launch {
            val isHwSlotMoved = currentJamUpDevice.switchPreset(presetType, presetId)
            Logger.debug("[switchPreset] toSlot = $presetId, hardwareSlotChanged = $isHwSlotMoved")
        }

        // Runs right after launch returns, without waiting, so the app may select the preset
        // before the device has switched.
        MainActivity.instance.selectPreset(DevicePreset(currentJamUpDevice, presetType, presetId))
    }

    /**
     * Handles the stomp box command and performs actions based on the command type.
     *
     * @param command the stomp box command
     */
    private fun handleStompBoxCommand(command: FootSwitchCommand) {
        // Stomp-box toggles flip one module's active flag in a chain of the multi-path model.
        val multiSigPathModel = MainActivity.instance.multiSigPathModel


        // The first value is the chain index and the second is the module index in that chain. For
        // example, ToggleDelay is chain 0, module 5, and TogglePedal2 is chain 1, module 2.
        val (path, module) = when (command) {
            is FootSwitchCommand.ToggleGate -> Pair(0, 0)
            is FootSwitchCommand.ToggleCompressor -> Pair(0, 1)
            is FootSwitchCommand.ToggleDrive -> Pair(0, 2)
            is FootSwitchCommand.ToggleMod -> Pair(0, 4)
            is FootSwitchCommand.ToggleDelay -> Pair(0, 5)
            is FootSwitchCommand.ToggleReverb -> Pair(0, 6)
            is FootSwitchCommand.TogglePedal1 -> Pair(1, 0)
            is FootSwitchCommand.TogglePreamp -> Pair(1, 1)
            is FootSwitchCommand.TogglePedal2 -> Pair(1, 2)
            is FootSwitchCommand.TogglePedal3 -> Pair(1, 3)
            else -> return // Gracefully exit for irrelevant commands
        }

        // When the chosen chain does not exist, for example chain 1 on a single-chain model,
        // nothing is toggled.
        if (multiSigPathModel.size > path) {
            val dordaZo = multiSigPathModel.getAt(path)
            val currentModule = dordaZo.getModule(module)


            // Switch the compressor to auto mode if it was in manual mode
            if (command is FootSwitchCommand.ToggleCompressor && currentModule.params.get(0) ==
                JheWahGridController.Companion.ProgramMode.MODE_MANUAL.dspValue
            )
                // The compressor is put in auto mode before it is toggled, every time it is found
                // in manual mode, whether it is being turned on or off.
                currentModule.params[0] =
                    JheWahGridController.Companion.ProgramMode.MODE_AUTO.dspValue

            // Reads the flag and writes its inverse, so two presses return the module to its first
            // state.
            val isEnabled = currentModule.active.get()
            currentModule.active.set(!isEnabled)
        }
    }

    /**
     * Handles the utilities command and performs actions based on the command type.
     *
     * @param command the utilities command
     * @param fragmentManager the fragment manager
     * @param callbackMethod the callback method
     */
    private fun handleUtilitiesCommand(
        command: FootSwitchCommand,
        fragmentManager: FragmentManager?,
        callbackMethod: (() -> Unit)?
    ) {
        // Only the tuner and tap tempo are handled. Tap tempo stops the timer, sets up the BPM
        // callback through snapTempoToRange, and then restarts the timer, so each tap starts a new
        // timing.
        when (command) {
            FootSwitchCommand.TunerOnOff -> {
                // The tuner needs a fragment manager and a connected device; without either,
                // nothing is shown, dismissed or logged.
                if (fragmentManager == null) return
                val currentJamUpDevice = deviceFinder.currentJamUpDevice ?: return

                // The press toggles the tuner: it is dismissed if showing and shown if not.
                val isVisible = TunerFragment.isShowing(fragmentManager)
                when (isVisible) {
                    true -> TunerFragment.dismiss(fragmentManager)
                    false -> {
                        // Check firmware version before showing tuner
                        if (Version(currentJamUpDevice.fwVersion).isGreaterOrEqualTo(JamUpDevice.minTunerFwVersion()))
                            TunerFragment.show(fragmentManager)
                        else {
                            // If the firmware is older than minTunerFwVersion, the caller's
                            // callback runs instead of the tuner, and the return skips the
                            // analytics below.
                            callbackMethod?.invoke()
                            return
                        }
                    }
                }
                // Logged only after the tuner has been shown or dismissed.
                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.controlEvent(command.analyticValue))
            }

            // Tap Tempo Handling
            FootSwitchCommand.TapTempo -> {
                // Stop handling tap tempo
                tapTempoHandler.stop()

                // Apply the tapped BPM once it has been measured
                tapTempoHandler.snapTempoToRange { bpm -> applyBpmAndTrack(command, bpm) }

                // Start handling tap tempo
                tapTempoHandler.start()
            }

            else -> {}
        }
    }


    /**
     * Applies a measured BPM to every chain, the preset view and the device, and then logs the
     * event.
     */
    private fun applyBpmAndTrack(command: FootSwitchCommand, bpm: Float) {
        // The chains get the rounded value, for example 119.6 becomes 120, while the device below
        // gets the unrounded float.
        val bpmValue = bpm.roundToInt()
        MainActivity.instance.multiSigPathModel.forEach {  path ->
            path.bpm.set(bpmValue)
        }

        // The preset chain is refreshed after the chain BPMs change.
        presetRoot().refresh()

        // The device BPM write runs on an IO coroutine and does not block the chain updates above.
        scope.launch(Dispatchers.IO) {
            deviceFinder.currentJamUpDevice?.setBpmValue(bpm)
        }

        // Logged once for each BPM applied, not once for each tap.
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.controlEvent(command.analyticValue))
    }

    /**
     * Finds the wah module of the signal chain targeted by the command:
     * CH1 for ch1 commands, CH2 for ch2 commands.
     */
    private fun findWahSlot(command: FootSwitchCommand): FxModel? {
        val multiSigPathModel = MainActivity.instance.multiSigPathModel
        // Only the Ch2 creative and custom wah commands pick chain 1; every other command, Ch2 or
        // not, picks chain 0.
        val index = if (command == FootSwitchCommand.ControlCreativeWahCh2
            || command == FootSwitchCommand.ControlCustomWahCh2) 1 else 0
        // With fewer chains than the index needs, the method returns null and callers skip the
        // command.
        if (multiSigPathModel.size <= index) return null
        val dordaZo = multiSigPathModel.getAt(index)
        // The wah is the module at the chain's comp/wah slot.
        return dordaZo.getModule(dordaZo.dordaZoInfo.compWahIndex)
    }

    /**
     * Changes the wah only when findWahSlot finds one whose DSP id is a Vox device; otherwise the
     * command is ignored.
     */
    private fun applyWahCommand(command: FootSwitchCommand) {
        val vox = findWahSlot(command) ?: return
        val dspId = vox.dspId.get()
        if (dspId == null || !VoxDeviceChecks.isVoxDevice(dspId)) return

        when (command) {
            FootSwitchCommand.ControlCreativeWah, FootSwitchCommand.ControlCreativeWahCh2 -> {
                // Creative wah needs auto mode, so a wah in manual mode is moved to auto before
                // its on/off state is set.
                if (vox.params.get(0) == JheWahGridController.Companion.ProgramMode.MODE_MANUAL.dspValue)
                    vox.params.set(0, JheWahGridController.Companion.ProgramMode.MODE_AUTO.dspValue)
                // Sets the on/off state to the command's isActive rather than toggling it, so
                // repeated commands with the same value change nothing.
                vox.active.set(command.isActive)
            }
            FootSwitchCommand.ControlCustomWah, FootSwitchCommand.ControlCustomWahCh2 -> {
                // Reads the state before the branches, because the toggle branch writes its
                // inverse.
                val isWahActive = vox.active.get()
                // A double tap with value -1 acts as a toggle. It resets the position in param 5
                // to 0, sets manual mode, and flips the wah on or off.
                if (command.currentAction == FootSwitchAction.DoubleTap && command.value == -1f) {
                    vox.apply {
                        params.set(5, 0f)
                        params.set(0, JheWahGridController.Companion.ProgramMode.MODE_MANUAL.dspValue)

                        active.set(!isWahActive) // Toggle wah active state
                    }
                } else if (isWahActive) {
                    // Any other custom-wah move sets manual mode and writes the pedal position to
                    // param 5, but only while the wah is on. When the wah is off, the move is
                    // dropped.
                    vox.apply {
                        params.set(0, JheWahGridController.Companion.ProgramMode.MODE_MANUAL.dspValue)
                        params.set(5, command.value) // Set manual wah position
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Uses the same wah lookup and Vox check as applyWahCommand, so events are logged only for
     * commands that can reach a wah.
     */
    private fun trackCreativeWah(command: FootSwitchCommand) {
        val vox = findWahSlot(command) ?: return
        val dspId = vox.dspId.get()
        if (dspId == null || !VoxDeviceChecks.isVoxDevice(dspId)) return

        when (command) {
            FootSwitchCommand.ControlCreativeWah, FootSwitchCommand.ControlCreativeWahCh2 -> {
                // creativeWahActive is shared by both channels. For example, a Ch1 "on" command
                // followed by a Ch2 "on" command logs only the first.
                if (creativeWahActive != command.isActive) {
                    creativeWahActive = command.isActive
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.controlEvent(command.analyticValue))
                }
            }
            FootSwitchCommand.ControlCustomWah, FootSwitchCommand.ControlCustomWahCh2 -> {
                // The double-tap toggle logs its own fixed event and returns before the toe-type
                // check, so lastToeType is not changed.
                if (command.currentAction == FootSwitchAction.DoubleTap && command.value == -1f) {
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.controlEvent("CustomWah_Toggle"))
                    return
                }
                // Only log when the toe type actually changes
                if (lastToeType != command.toeType && vox.active.get()) {
                    // Logged only when the toe type differs from the last one logged and the wah
                    // was on before this command was applied; both channels share lastToeType.
                    lastToeType = command.toeType
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.controlEvent(command.analyticValue))
                }
            }
            else -> {}
        }
    }

    /**
     * Tracks the player command and logs the analytics event based on the command type.
     *
     * @param command the player command
     */
    private fun trackPlayerCommand(command: FootSwitchCommand) {
        // Player analytics depend on which player type is current once handlePlayerCommand has
        // run.
        val controller = GlobalPlayerController.getInstance()
        // With no player, every command in this path logs only a player-unavailable event, and the
        // press counters are not changed.
        if (controller.playerType ==
            GlobalPlayerController.PlayerType.None
        ) {
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.playerUnavailableEvent())
            return
        }

        // The song page logs one event for each command, except fast-forward and rewind presses,
        // which are counted and reported when their End command arrives.
        if (controller.playerType ==
            GlobalPlayerController.PlayerType.SongPage
        ) {
            when (command) {
                is FootSwitchCommand.PlayerChangeSpeed -> {
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.songPlayerEvent(command.analyticValue))
                }

                is FootSwitchCommand.PlayerTogglePlay -> {
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.songPlayerPlayEvent(command.analyticValue))
                }

                is FootSwitchCommand.PlayerFastForward -> {
                    // Each press is counted; nothing is logged until PlayerFastForwardEnd.
                    fastForwardCount += 1
                }

                is FootSwitchCommand.PlayerFastForwardEnd -> {
                    // Exactly one press logs the press event. Any other count, including 0 for an
                    // End without a press, logs the End event.
                    when (fastForwardCount) {
                        1 -> AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.songPlayerEvent(FootSwitchCommand.PlayerFastForward.analyticValue))
                        else -> AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.songPlayerEvent(FootSwitchCommand.PlayerFastForwardEnd.analyticValue))
                    }
                    // The reset runs after either branch, so the next sequence counts from 0.
                    fastForwardCount = 0
                }

                is FootSwitchCommand.PlayerRewind -> {
                    rewindCount += 1
                }

                is FootSwitchCommand.PlayerRewindEnd -> {
                    when (rewindCount) {
                        1 -> AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.songPlayerEvent(FootSwitchCommand.PlayerRewind.analyticValue))
                        else -> AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.songPlayerEvent(FootSwitchCommand.PlayerRewindEnd.analyticValue))
                    }
                    rewindCount = 0
                }

                is FootSwitchCommand.PlayerStartFromBeginning -> {
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.songPlayerEvent(command.analyticValue))
                }

                else -> {}
            }
        } else if (controller.playerType ==
            GlobalPlayerController.PlayerType.MidiPlayer
        ) {
            // The MIDI player logs play toggles and reports every other command as player
            // unavailable. Any other player type logs nothing.
            when (command) {
                is FootSwitchCommand.PlayerTogglePlay -> {
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.midiPlayerPlayEvent(command.analyticValue))
                }
                else -> {
                    // The MIDI player has no speed, seek or restart events, so those commands are
                    // logged as player unavailable.
                    AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.playerUnavailableEvent())
                }
            }

        }
    }

    /**
     * Preset chain from the main activity, read again on each call.
     */
    private fun presetRoot(): PresetChain = MainActivity.instance.presetStore
    /**
     * Cancels the IO scope, so coroutines launched later do not run, and stops the tap-tempo
     * timer. Commands after dispose still change the models but make no coroutine-based device
     * calls.
     */
    fun dispose() {
        scope.cancel()
        tapTempoHandler.stop()
    }
}
