/*
 * Groups foot switch commands into fixed categories, each a singleton object with a numeric id, an
 * Android string resource id for its description and an ordered list of commands. Each list is
 * built lazily on the first read of commands and then cached, so each object creates its list
 * once. Every group except ExpPedal returns a fixed list. ExpPedal chooses between two lists based
 * on AppConfig.isInternalBuild() at that first read. Callers reach the lists only through the
 * abstract commands property declared at the end of the sealed class.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.AppConfig

/**
 * The id values do not follow declaration order: Global is 9, CreativeControl is 0 and no object
 * uses 6, so a group's position in this class says nothing about its id.
 */
sealed class FootSwitchCommandGroup(
    val id: Int,
    val descriptionResId: Int,
) {

    /**
     * Global is the only group whose descriptionResId is 0 rather than an R.string id; its three
     * commands toggle looper mode and step through control profiles.
     */
    object Global : FootSwitchCommandGroup(
        id = 9,
        descriptionResId = 0
    ) {
        /**
         * by lazy defers building the list until first access, then returns the same List instance
         * on every later read.
         */
        override val commands: List<FootSwitchCommand> by lazy {
            listOf(
                FootSwitchCommand.ToggleLooperMode,
                FootSwitchCommand.SwitchNextControlProfile,
                FootSwitchCommand.SwitchPreviousControlProfile,
            )
        }
    }

    object CreativeControl : FootSwitchCommandGroup(
        id = 0,
        descriptionResId = R.string.Ac
    ) {
        override val commands: List<FootSwitchCommand> by lazy {
            listOf(
                FootSwitchCommand.ControlCreativeWah,
                FootSwitchCommand.ControlCustomWah,
                FootSwitchCommand.ControlCreativeWahCh2,
                FootSwitchCommand.ControlCustomWahCh2,
            )
        }
    }

    /**
     * Holds fourteen commands: presets 1 to 4 and next and previous for the first channel, two
     * bank switches, then the same six preset commands for Ch2.
     */
    object HardwarePreset : FootSwitchCommandGroup(
        id = 1,
        descriptionResId = R.string.Cc
    ) {
        override val commands: List<FootSwitchCommand> by lazy {
            listOf(
                FootSwitchCommand.SwitchHwPreset1,
                FootSwitchCommand.SwitchHwPreset2,
                FootSwitchCommand.SwitchHwPreset3,
                FootSwitchCommand.SwitchHwPreset4,
                FootSwitchCommand.SwitchNextHwPreset,
                FootSwitchCommand.SwitchPreviousHwPreset,
                FootSwitchCommand.SwitchHwBankCh1,
                FootSwitchCommand.SwitchHwBankCh2,
                FootSwitchCommand.SwitchHwPreset1Ch2,
                FootSwitchCommand.SwitchHwPreset2Ch2,
                FootSwitchCommand.SwitchHwPreset3Ch2,
                FootSwitchCommand.SwitchHwPreset4Ch2,
                FootSwitchCommand.SwitchNextHwPresetCh2,
                FootSwitchCommand.SwitchPreviousHwPresetCh2,
            )
        }
    }

    object StompBox : FootSwitchCommandGroup(
        id = 2,
        descriptionResId = R.string.Fc
    ) {
        override val commands: List<FootSwitchCommand> by lazy {
            listOf(
                FootSwitchCommand.ToggleGate,
                FootSwitchCommand.ToggleCompressor,
                FootSwitchCommand.ToggleDrive,
                FootSwitchCommand.ToggleMod,
                FootSwitchCommand.ToggleDelay,
                FootSwitchCommand.ToggleReverb,
                FootSwitchCommand.TogglePedal1,
                FootSwitchCommand.TogglePedal2,
                FootSwitchCommand.TogglePedal3,
                FootSwitchCommand.TogglePreamp,
            )
        }
    }

    object YoutubeControl : FootSwitchCommandGroup(
        id = 3,
        descriptionResId = R.string.Hc
    ) {
        override val commands: List<FootSwitchCommand> by lazy {
            listOf(
                FootSwitchCommand.PlayerStartFromBeginning,
                FootSwitchCommand.PlayerFastForward,
                FootSwitchCommand.PlayerRewind,
                FootSwitchCommand.PlayerChangeSpeed,
            )
        }
    }

    /**
     * MusicControl is the only group with a single command.
     */
    object MusicControl : FootSwitchCommandGroup(
        id = 4,
        descriptionResId = R.string.Ec
    ) {
        override val commands: List<FootSwitchCommand> by lazy {
            listOf(
                FootSwitchCommand.PlayerTogglePlay,
            )
        }
    }

    object Utilities : FootSwitchCommandGroup(
        id = 5,
        descriptionResId = R.string.Gc
    ) {
        override val commands: List<FootSwitchCommand> by lazy {
            listOf(
                FootSwitchCommand.TunerOnOff,
                FootSwitchCommand.TapTempo,
            )
        }
    }

    object Looper : FootSwitchCommandGroup(
        id = 7,
        descriptionResId = R.string.Dc
    ) {
        override val commands: List<FootSwitchCommand> by lazy {
            listOf(
                FootSwitchCommand.LooperRecDub,
                FootSwitchCommand.LooperPlayStop,
                FootSwitchCommand.LooperUndoRedoAndClear,
            )
        }
    }

    object ExpPedal : FootSwitchCommandGroup(
        id = 8,
        descriptionResId = R.string.Bc
    ) {
        override val commands: List<FootSwitchCommand> by lazy {
            // Because lazy caches the result, this build check runs only once; the internal build
            // gets only the six volume commands.
            if (AppConfig.isInternalBuild()) {
                listOf(
                    FootSwitchCommand.VolumeCh1,
                    FootSwitchCommand.VolumeCh2,
                    FootSwitchCommand.VolumeCh3Ch4,
                    FootSwitchCommand.VolumeMusic,
                    FootSwitchCommand.VolumeLooper,
                    FootSwitchCommand.VolumeSoftwarePlayer,
                )
            } else {
                // Other builds get the two WahLfo commands first, followed by the same six volume
                // commands in the same order, eight in all.
                listOf(
                    FootSwitchCommand.WahLfoCh1,
                    FootSwitchCommand.WahLfoCh2,
                    FootSwitchCommand.VolumeCh1,
                    FootSwitchCommand.VolumeCh2,
                    FootSwitchCommand.VolumeCh3Ch4,
                    FootSwitchCommand.VolumeMusic,
                    FootSwitchCommand.VolumeLooper,
                    FootSwitchCommand.VolumeSoftwarePlayer,
                )
            }
        }
    }

    /**
     * Every object above overrides this; the type allows an empty list, but none of the groups
     * returns one.
     */
    abstract val commands: List<FootSwitchCommand>
}
