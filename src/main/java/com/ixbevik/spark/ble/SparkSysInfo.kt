/*
 * Maps the integer codes used for amp system settings to named enum constants, and some constants
 * on to app-level categories or foot switch commands. Most lookups search values() in a straight
 * line and call first, so an unknown code throws NoSuchElementException rather than returning
 * null. ControlPedalMediaControl uses firstOrNull instead, and InOutChannel also offers a narrower
 * lookup that returns null outside 0 and 1.
 */
package com.ixbevik.spark.ble

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.preset.LocalCategory

class SparkSysInfo {
    enum class ImpedanceMode(val value: Int) {
        Standard(0x00),
        HiZ(0x01),
        LineIn(0x02),
        Microphone(0x03);

        /**
         * Standard and LineIn both map to Acoustic, so a category can't be turned back into a
         * single mode.
         */
        fun toCategory(): LocalCategory.Category = when (this) {
            Standard -> LocalCategory.Category.Acoustic
            HiZ -> LocalCategory.Category.Bass
            LineIn -> LocalCategory.Category.Acoustic
            Microphone -> LocalCategory.Category.Mic
        }

        companion object {
            /**
             * Throws NoSuchElementException when no mode matches, for example 0x04.
             */
            fun fromValue(value: Int): ImpedanceMode =
                values().first { it.value == value }
        }
    }


    enum class InOutChannel(val value: Int) {
        INPUT_CHANNEL_CH1(0x00),
        INPUT_CHANNEL_CH2_1_4(0x01),
        INPUT_CHANNEL_CH2_XLR(0x02),
        INPUT_CHANNEL_CH3(0x03),
        INPUT_CHANNEL_CH4(0x04),
        INPUT_CHANNEL_MUSIC(0x05),
        IN_OUT_CHANNEL_USB(0x06),
        OUTPUT_CHANNEL_HEADPHONE(0x07),
        OUTPUT_CHANNEL_AMP(0x08),
        OUTPUT_CHANNEL_MASTER(0x09),
        OUTPUT_CHANNEL_LOOPER(0x0A),
        INPUT_CHANNEL_AUX(0x0B),
        INPUT_CHANNEL_CH1_XLR(0x0C),
        OUTPUT_CHANNEL_ALL(0x0D),
        OUTPUT_CHANNEL_LINEOUT(0x0E);

        companion object {
            /**
             * Covers codes 0x00 through 0x0E; a code such as 0x0F throws.
             */
            fun fromValue(value: Int): InOutChannel =
                values().first { it.value == value }

            /**
             * Recognises only codes 0 and 1, so 2 returns null here even though fromValue(2) gives
             * INPUT_CHANNEL_CH2_XLR.
             */
            fun fromLowValue(value: Int): InOutChannel? =
                when (value) {
                    0 -> INPUT_CHANNEL_CH1
                    1 -> INPUT_CHANNEL_CH2_1_4
                    else -> null
                }
        }
    }


    enum class InputCableType(val value: Int) {
        None(0x00), TSCable(0x01), XLRCable(0x02);

        companion object {
            /**
             * Any code other than 0x00, 0x01 or 0x02 throws.
             */
            fun fromValue(value: Int): InputCableType =
                values().first { it.value == value }
        }
    }


    enum class LooperAction(val value: Int) {
        ResetToReady(0x00),
        ExitLooper(0x01),
        StartCountIn(0x02),
        StartPunchIn(0x03),
        StartRecording(0x04),
        StopRecording(0x05),
        CancelRecording(0x06),
        RecordingEnded(0x07),
        PlaybackStarted(0x08),
        PlaybackStopped(0x09),
        ClearPlayback(0x0A),
        DubStarted(0x0B),
        DubStopped(0x0C),
        Undo(0x0D),
        Redo(0x0E);

        companion object {
            /**
             * Codes from 0x0F upward throw, since Redo at 0x0E is the highest.
             */
            fun fromValue(value: Int): LooperAction =
                values().first { it.value == value }
        }
    }


    enum class ControlPedalExpCalibrationAction(val value: Int) {
        Start(0x00),
        Cancel(0x01),
        Max(0x02),
        Min(0x03);

        companion object
    }


    enum class ControlPedalMediaControl(val value: Int) {
        /**
         * Codes start at 0x0E, not zero, and run through 0x12.
         */
        PlayerStartFromBeginning(0x0E),
        PlayerFastForward(0x0F),
        PlayerRewind(0x10),
        PlayerChangeSpeed(0x11),
        PlayerTogglePlay(0x12);

        /**
         * Each constant maps to the FootSwitchCommand of the same name.
         */
        fun toFootSwitchCommand(): FootSwitchCommand = when (this) {
            PlayerStartFromBeginning -> FootSwitchCommand.PlayerStartFromBeginning
            PlayerFastForward -> FootSwitchCommand.PlayerFastForward
            PlayerRewind -> FootSwitchCommand.PlayerRewind
            PlayerChangeSpeed -> FootSwitchCommand.PlayerChangeSpeed
            PlayerTogglePlay -> FootSwitchCommand.PlayerTogglePlay
        }

        companion object {
            /**
             * Returns null for an unmatched code such as 0x00 instead of throwing.
             */
            fun fromValue(value: Int): ControlPedalMediaControl? =
                values().firstOrNull { it.value == value }
        }
    }

}
