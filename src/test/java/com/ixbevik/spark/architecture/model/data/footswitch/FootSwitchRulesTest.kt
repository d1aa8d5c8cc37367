/*
 * Exercises three rules of the foot-switch model under Robolectric. The first is whether a
 * profile's commands fit an amp type. The second is which command an action id and a press phase
 * resolve to. The third is how a stored DTO's order field maps to a profile's order and editing
 * flag.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import android.app.Application
import com.ixbevik.spark.architecture.model.dto.FootSwitchProfileDto
import com.ixbevik.spark.architecture.model.dto.toFootSwitchProfile
import com.ixbevik.spark.ble.JamUpConst.SparkType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the foot-switch jobs (11-15) rest on: which amp a profile suits, how a press maps to a command, how a stored profile reads back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FootSwitchRulesTest {

    @Test
    fun aProfileUsingTheSecondChannelIsUnsupportedOnlyOnSingleInputAmps() {
        val profile = FootSwitchProfile.emptyProfile(1).copy(switch1Action = FootSwitchCommand.SwitchHwPreset1Ch2.id)

        // This profile differs from the empty one only by the channel-2 preset command, and an
        // empty profile passes on SPARK_40, so that command is what SPARK_40 rejects.
        assertTrue(profile.hasUnsupportedCommand(SparkType.SPARK_40))
        assertFalse(profile.hasUnsupportedCommand(SparkType.SPARK_PRO))
        assertFalse(FootSwitchProfile.emptyProfile(2).hasUnsupportedCommand(SparkType.SPARK_40))
    }

    @Test
    fun releasingRewindGivesItsEndCommandAndAnUnsupportedActionNone() {
        // One id resolves to different commands depending on the press phase, and assertSame
        // expects the very same instances.
        assertSame(FootSwitchCommand.PlayerRewindEnd, FootSwitchCommand.findCommand("playerRewind", FootSwitchAction.Up))
        assertSame(FootSwitchCommand.PlayerRewind, FootSwitchCommand.findCommand("playerRewind", FootSwitchAction.Hold))
        assertNull(FootSwitchCommand.findCommand("playerTogglePlay", FootSwitchAction.Up))
    }

    @Test
    fun aStoredProfileWithANegativeOrderIsTheCopyBeingEdited() {
        val stored = FootSwitchProfileDto().apply {
            id = "p"
            name = "Lead"
            order = -3
            switch1Action = FootSwitchCommand.TunerOnOff.id
        }

        // A stored order of -3 reads back as 3 with isEditing set, while the switch action id
        // round-trips to TunerOnOff.
        val profile = stored.toFootSwitchProfile()

        assertEquals(3, profile.order)
        assertTrue(profile.isEditing)
        assertEquals(FootSwitchCommand.TunerOnOff, FootSwitchCommand.findCommand(profile.switch1Action))
    }
}
