/*
 * Drives the footswitch LEDs from a stored list of LED configurations, each tied to a command id.
 * applyProfile attaches the device and finds the port of the switch whose profile action equals
 * each config's command, building a primary map and optionally an alternate map. It then resets
 * the LEDs of every primary-map port and sends a local broadcast. After that, onFootSwitchEvent
 * lights LEDs for presses and holds, and updateLeds reflects app-side state such as preset groups,
 * blink tempo and on/off toggles. Every hardware write goes through applyLedCommand, which needs
 * an attached footswitch, so applyProfile must run first.
 */
package com.ixbevik.spark.architecture.helper

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.almelia.atshared.AlmeLiaPeripheral
import com.almelia.atshared.atsc.ATPort
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchAction
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchEvent
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlLedConfig
import com.ixbevik.spark.architecture.model.storage.SparkControlLedConfigStorage
import com.ixbevik.spark.architecture.view.widget.tone.CommandSwitchId
import com.ixbevik.spark.model.FxComp
import com.ixbevik.spark.model.FxDelay
import com.ixbevik.spark.model.FxDrive
import com.ixbevik.spark.model.FxModulation
import com.ixbevik.spark.model.FxNoiseGate
import com.ixbevik.spark.model.FxReverb
import logging.AppLogger
import app.model.EffectInfo

/**
 * Defines the behavior regarding LEDs on the Almelia SparkControl
 */
class SparkControlLedHelper(
    private val context: Context,
    private val configStorage: SparkControlLedConfigStorage
) {

    // region Properties
    private var footSwitch: FootSwitch? = null
    /**
     * When true, onFootSwitchEvent looks in altLedConfigs first and falls back to ledConfigs for
     * ports missing there; applyProfile overwrites it on every call.
     */
    private var useAltMap: Boolean = true

    /**
     * Primary port map, filled by rebuildLedConfigs; after a rebuild with both a footswitch and a
     * profile, every port of the device type has an entry, using a placeholder where no switch
     * action matched.
     */
    private val ledConfigs = mutableMapOf<ATPort, SparkControlLedConfig>()
    /**
     * Alternate port map holding only ports whose switch action matched a stored config; it has no
     * placeholders and keeps its old entries when applyProfile gets no altProfile.
     */
    private val altLedConfigs = mutableMapOf<ATPort, SparkControlLedConfig>()

    /**
     * In applyLedCommand, Down sends the switch's On-state message, Up sends the Off-state
     * message, and BlinkRate sends a tempo.
     */
    enum class LedCommandType {
        Down, Up, BlinkRate
    }
    // endregion

    // region Life cycle
    fun detachFootSwitch() {
        // With no footswitch, every later applyLedCommand returns early; both port maps are left
        // untouched.
        footSwitch = null
    }
    // endregion

    // region Public methods
    fun getColorForEffect(effect: EffectInfo?): SparkControlLedConfig.LedColor? {
        // Only the six effect classes map to toggle commands; null or any other effect returns
        // null before storage is read.
        val command = when (effect) {
            is FxNoiseGate -> FootSwitchCommand.ToggleGate
            is FxComp -> FootSwitchCommand.ToggleCompressor
            is FxDrive -> FootSwitchCommand.ToggleDrive
            is FxModulation -> FootSwitchCommand.ToggleMod
            is FxDelay -> FootSwitchCommand.ToggleDelay
            is FxReverb -> FootSwitchCommand.ToggleReverb
            else -> null
        } ?: return null

        // first throws if no stored config has this command id, and led.first() throws on an empty
        // LED list; the color is taken from the first LED entry, whatever its behavior.
        val config = configStorage.ledConfigList.first { it.command == command.id }
        return config.led.first().color
    }

    /**
     * altProfile is applied only when useAltMap is meant to be read by onFootSwitchEvent;
     * updateLeds and refreshLeds use only the primary map.
     */
    fun applyProfile(footSwitch: FootSwitch?, profile: FootSwitchProfile?, useAltMap: Boolean, altProfile: FootSwitchProfile? = null) {
        AppLogger.log("[LED] footSwitch: ${footSwitch?.name}, profile: ${profile?.name}")

        // A null footSwitch keeps the one already attached, so a profile can be reapplied without
        // passing the device again.
        footSwitch?.let { this.footSwitch = it }
        this.useAltMap = useAltMap

        // Both rebuilds depend on the footswitch set above; the alternate map is rebuilt first,
        // and refreshLeds then walks only the primary map.
        altProfile?.let { rebuildAltLedConfigs(it) }
        rebuildLedConfigs(profile)
        refreshLeds()

        // Broadcast that the LED configuration was loaded
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("ACTION_LED_CONFIG_DID_LOAD"))
    }

    /**
     * Resolves the pressed switch to a port and then to a config; if no port or no config is
     * found, the event is ignored.
     */
    fun onFootSwitchEvent(event: FootSwitchEvent) {
        footSwitch?.let {
            val port = it.getAlmeLiaPort(event.toCommandSwitchId())
            // Example: with useAltMap true and no alternate entry for the port, the primary entry
            // is used instead.
            if (port != null) {
                (if (useAltMap) altLedConfigs[port] else null) ?: ledConfigs[port]
            } else {
                null
            }?.let { config ->
                when (event.action) {
                    FootSwitchAction.Down -> {
                        // port is non-null here, because a config is only found when a port was. A
                        // press sends the Off-state message for the config's Radio entry; without
                        // such an entry applyLedCommand sends nothing.
                        applyLedCommand(LedCommandType.Up, port!!, config, SparkControlLedConfig.LedBehavior.Radio)
                    }
                    FootSwitchAction.HoldToTrigger -> {
                        // A hold sends the On-state message for the HoldToTrigger entry; all other
                        // actions are ignored.
                        applyLedCommand(LedCommandType.Down, port!!, config, SparkControlLedConfig.LedBehavior.HoldToTrigger)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Branches are tried in order: first preset group, second preset group, blink rate, then
     * toggle. Example: for SwitchHwPreset2, every port mapped to one of the four first-group
     * presets gets a Radio Off-state message; Preset2's port uses forceColor, and the others use
     * None.
     */
    fun updateLeds(command: FootSwitchCommand, blinkRate: Int? = null, ledState: SparkControlLedConfig.State? = null, forceColor: SparkControlLedConfig.LedColor? = null) {
        synchronized(ledConfigs) {
            when {
                presetCommands.contains(command) -> {
                    for (cmd in presetCommands) {
                        for (configEntry in ledConfigs) {
                            if (configEntry.value.command == cmd.id) {
                                // If forceColor is null, the selected preset shows its stored
                                // Radio color, because applyLedCommand falls back to the entry's
                                // color.
                                val ledColor = if (command.id == cmd.id) {
                                    forceColor
                                } else {
                                    SparkControlLedConfig.LedColor.None
                                }
                                applyLedCommand(LedCommandType.Up, configEntry.key, configEntry.value, behavior = SparkControlLedConfig.LedBehavior.Radio, color = ledColor)
                            }
                        }
                    }
                }
                // Handled like the first group, so selecting a second-group preset clears only the
                // LEDs of the second group.
                presetCommandsCh2.contains(command) -> {
                    for (cmd in presetCommandsCh2) {
                        for (configEntry in ledConfigs) {
                            if (configEntry.value.command == cmd.id) {
                                val ledColor = if (command.id == cmd.id) {
                                    forceColor
                                } else {
                                    SparkControlLedConfig.LedColor.None
                                }
                                applyLedCommand(LedCommandType.Up, configEntry.key, configEntry.value, behavior = SparkControlLedConfig.LedBehavior.Radio, color = ledColor)
                            }
                        }
                    }
                }
                // Reached only by non-preset commands; the tempo is sent for the config's Flash
                // entry on each port mapped to the command.
                blinkRate != null -> {
                    for (configEntry in ledConfigs) {
                        if (configEntry.value.command == command.id) {
                            applyLedCommand(LedCommandType.BlinkRate, configEntry.key, configEntry.value, behavior = SparkControlLedConfig.LedBehavior.Flash, blinkRate = blinkRate)
                        }
                    }
                }
                else -> {
                    for (configEntry in ledConfigs) {
                        if (configEntry.value.command == command.id) {
                            // Activate and Deactivate drop the state filter so any Toggle entry
                            // matches; any other value, null included, is passed on as the filter.
                            val state = when (ledState) {
                                SparkControlLedConfig.State.Activate -> null
                                SparkControlLedConfig.State.Deactivate -> null
                                else -> ledState
                            }
                            // Deactivate forces None. Activate and other states use forceColor, or
                            // the entry's stored color if forceColor is null.
                            val color = when (ledState) {
                                SparkControlLedConfig.State.Activate -> forceColor
                                SparkControlLedConfig.State.Deactivate -> SparkControlLedConfig.LedColor.None
                                else -> forceColor
                            }
                            // The Off-state message and then the On-state message are sent with
                            // the same resolved color and brightness.
                            applyLedCommand(LedCommandType.Up, configEntry.key, configEntry.value, behavior = SparkControlLedConfig.LedBehavior.Toggle, ledState = state, color = color)
                            applyLedCommand(LedCommandType.Down, configEntry.key, configEntry.value, behavior = SparkControlLedConfig.LedBehavior.Toggle, ledState = state, color = color)
                        }
                    }
                }
            }
        }
    }
    // endregion

    // region Private methods
    private fun refreshLeds() {
        // For each port, turns off tempo blinking, then sends an On and Off pair for each of the
        // five behaviors; behaviors missing from the config are skipped inside applyLedCommand.
        ledConfigs.forEach { (port, config) ->
            port.toAlmeLiaLed()?.let { led ->
                footSwitch?.sendLedTempo(led, false, 120)
            }

            // Both HoldToTrigger messages use None. For the other four behaviors, the On-state
            // message keeps the stored color and the Off-state message uses None.
            applyLedCommand(LedCommandType.Down, port, config, behavior = SparkControlLedConfig.LedBehavior.HoldToTrigger, color = SparkControlLedConfig.LedColor.None)
            applyLedCommand(LedCommandType.Up, port, config, behavior = SparkControlLedConfig.LedBehavior.HoldToTrigger, color = SparkControlLedConfig.LedColor.None)
            applyLedCommand(LedCommandType.Down, port, config, behavior = SparkControlLedConfig.LedBehavior.Trigger)
            applyLedCommand(LedCommandType.Up, port, config, behavior = SparkControlLedConfig.LedBehavior.Trigger, color = SparkControlLedConfig.LedColor.None)
            applyLedCommand(LedCommandType.Down, port, config, behavior = SparkControlLedConfig.LedBehavior.Radio)
            applyLedCommand(LedCommandType.Up, port, config, behavior = SparkControlLedConfig.LedBehavior.Radio, color = SparkControlLedConfig.LedColor.None)
            applyLedCommand(LedCommandType.Down, port, config, behavior = SparkControlLedConfig.LedBehavior.Toggle)
            applyLedCommand(LedCommandType.Up, port, config, behavior = SparkControlLedConfig.LedBehavior.Toggle, color = SparkControlLedConfig.LedColor.None)
            applyLedCommand(LedCommandType.Down, port, config, behavior = SparkControlLedConfig.LedBehavior.Flash)
            applyLedCommand(LedCommandType.Up, port, config, behavior = SparkControlLedConfig.LedBehavior.Flash, color = SparkControlLedConfig.LedColor.None)

        }
    }

    /**
     * Rebuilds the primary map under its lock; updateLeds takes the same lock.
     */
    private fun rebuildLedConfigs(profile: FootSwitchProfile?) {
        synchronized(ledConfigs) {
            // Clearing happens before the footswitch check, so with no device attached the map
            // ends up empty.
            ledConfigs.clear()
            footSwitch?.let {
                // This return exits the whole function from inside the inline let and
                // synchronized, and the lock is still released.
                profile ?: return // No profile: leave the map empty

                for (config in configStorage.ledConfigList) {
                    // The first matching branch wins. If two switches share an action, only the
                    // earlier one in the order 1, 2, 3, 4, A, B gets the config, and a later
                    // config with the same command overwrites the same port.
                    val port = when (config.command) {
                        profile.switch1Action -> it.getAlmeLiaPort(CommandSwitchId.Switch1)
                        profile.switch2Action -> it.getAlmeLiaPort(CommandSwitchId.Switch2)
                        profile.switch3Action -> it.getAlmeLiaPort(CommandSwitchId.Switch3)
                        profile.switch4Action -> it.getAlmeLiaPort(CommandSwitchId.Switch4)
                        profile.switchAAction -> it.getAlmeLiaPort(CommandSwitchId.SwitchA)
                        profile.switchBAction -> it.getAlmeLiaPort(CommandSwitchId.SwitchB)
                        else -> null
                    }

                    if (port != null) {
                        ledConfigs[port] = config
                    }
                }

                // Unassigned ports of the device type get a placeholder whose single None, Trigger
                // entry lets refreshLeds blank them, since only its Trigger pair sends anything.
                it.type.getAlmeLiaPorts().forEach { port ->
                    if (!ledConfigs.containsKey(port)) {
                        ledConfigs[port] =
                            SparkControlLedConfig(
                                "",
                                listOf(
                                    SparkControlLedConfig.Led(
                                        SparkControlLedConfig.LedColor.None,
                                        SparkControlLedConfig.LedBehavior.Trigger,
                                        SparkControlLedConfig.State.None
                                    )
                                )
                            )
                    }
                }
            }
        }
    }

    /**
     * Unlike the primary rebuild, this clears the map only when a footswitch is attached, takes no
     * lock and adds no placeholders.
     */
    private fun rebuildAltLedConfigs(profile: FootSwitchProfile) {
        footSwitch?.let {
            altLedConfigs.clear()

            for (config in configStorage.ledConfigList) {
                val port = when (config.command) {
                    profile.switch1Action -> it.getAlmeLiaPort(CommandSwitchId.Switch1)
                    profile.switch2Action -> it.getAlmeLiaPort(CommandSwitchId.Switch2)
                    profile.switch3Action -> it.getAlmeLiaPort(CommandSwitchId.Switch3)
                    profile.switch4Action -> it.getAlmeLiaPort(CommandSwitchId.Switch4)
                    profile.switchAAction -> it.getAlmeLiaPort(CommandSwitchId.SwitchA)
                    profile.switchBAction -> it.getAlmeLiaPort(CommandSwitchId.SwitchB)
                    else -> null
                }

                if (port != null) {
                    altLedConfigs[port] = config
                }
            }
        }
    }

    /**
     * Sends nothing if the port has no LED, no footswitch is attached, or no entry matches the
     * behavior and state.
     */
    private fun applyLedCommand(type: LedCommandType, port: ATPort, config: SparkControlLedConfig, behavior: SparkControlLedConfig.LedBehavior, ledState: SparkControlLedConfig.State? = null, color: SparkControlLedConfig.LedColor? = null, blinkRate: Int? = null) {
        val led = port.toAlmeLiaLed() ?: return
        val footSwitch = this.footSwitch ?: return
        // A null ledState matches an entry of any state, and the first entry in list order is
        // used.
        val ledConfig = config.led.firstOrNull {
            (ledState == null || it.state == ledState) && it.behavior == behavior
        } ?: return

        when (type) {
            // A color override supplies both brightness and color; otherwise both come from the
            // matched entry.
            LedCommandType.Down -> footSwitch.sendLed(led, AlmeLiaPeripheral.MultiLEDCommand.SwitchLEDState.On, color?.getLedBrightness() ?: ledConfig.color.getLedBrightness(), AlmeLiaPeripheral.MultiLEDCommand.LEDAttribute.Solid, color?.toAlmeLiaLedColor() ?: ledConfig.color.toAlmeLiaLedColor())
            LedCommandType.Up -> footSwitch.sendLed(led, AlmeLiaPeripheral.MultiLEDCommand.SwitchLEDState.Off, color?.getLedBrightness() ?: ledConfig.color.getLedBrightness(), AlmeLiaPeripheral.MultiLEDCommand.LEDAttribute.Solid, color?.toAlmeLiaLedColor() ?: ledConfig.color.toAlmeLiaLedColor())
            // A null blinkRate returns without sending a tempo.
            LedCommandType.BlinkRate -> footSwitch.sendLedTempo(led, true, blinkRate ?: return)
        }
    }
    // endregion

    companion object {
        /**
         * Membership in this set or the next one decides whether updateLeds treats a command as
         * part of a mutually exclusive preset group.
         */
        private val presetCommands: HashSet<FootSwitchCommand> by lazy {
            hashSetOf(FootSwitchCommand.SwitchHwPreset1, FootSwitchCommand.SwitchHwPreset2, FootSwitchCommand.SwitchHwPreset3, FootSwitchCommand.SwitchHwPreset4)
        }

        private val presetCommandsCh2: HashSet<FootSwitchCommand> by lazy {
            hashSetOf(FootSwitchCommand.SwitchHwPreset1Ch2, FootSwitchCommand.SwitchHwPreset2Ch2, FootSwitchCommand.SwitchHwPreset3Ch2, FootSwitchCommand.SwitchHwPreset4Ch2)
        }
    }
}
