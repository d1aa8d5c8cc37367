/*
 * Builds a new profile named "Looper" whose foot switch slots map to looper controls (mode and tap
 * tempo, backing track, record status, undo/redo/clear) and to the previous and next hardware
 * presets. Each call draws a fresh UUID, so repeated calls give distinct ids, and nothing is read
 * from the receiver.
 */
package com.ixbevik.spark.architecture.model.storage

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import params.ParamsProvider
import java.util.UUID

fun FootSwitchProfileManager.createLooperProfile(): FootSwitchProfile =
    FootSwitchProfile(
        UUID.randomUUID().toString(),
        "Looper",
        -1,
        FootSwitchCommand.ToggleLooperModeAndTapTempo.id,
        FootSwitchCommand.LooperToggleBackingTrack.id,
        FootSwitchCommand.LooperRecordStatus.id,
        FootSwitchCommand.LooperUndoRedoAndClear.id,
        FootSwitchCommand.SwitchPreviousHwPreset.id,
        FootSwitchCommand.SwitchNextHwPreset.id,
        "",
        "",
        ParamsProvider.defaultParams(),
        false
    )
