package com.ixbevik.spark.architecture.view.fragment.menu

import android.view.View
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.tone.ExpCalibrationFragment
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.ble.JamUpConst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.ui.binding.ItemPresetBinding
import com.ixbevik.spark.ble.SparkSysInfo.ControlPedalExpCalibrationAction
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.ixbevik.spark.ble.AmpScreens.idle

/** The amp's expression pedal setting sets the pedal's target on the amp and calibrates the pedal plugged in. */
@RunWith(RobolectricTestRunner::class)
class ExpPedalSettingTest {

    @Test
    fun pedalTargetIsSetOnTheAmpAndCalibrationRunsThroughItsSteps() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val amp = AmpScreens.connect(main, JamUpConst.SparkType.SPARK_PEDAL.value, "S40000123456")
        amp.state["ControlPedalAnalogPortState/3"] = true

        // The amp's device page opens the setting from its expression pedal row.
        val setting = ExpPedalSettingFragment.newInstance()
        setting.show(main.supportFragmentManager, null)
        repeat(3) { idle() }
        MenuScreens.clickRow(setting, "Wah LFO")
        repeat(3) { idle() }
        assertEquals(1, amp.state["ExpressionPedalTarget"])

        // Calibrating: the pedal pressed down for the countdown, then raised, each step sent to the amp.
        MenuScreens.rows(setting).first().findViewById<View>(R.id.b2).performClick()
        idle()
        val calibration = setting.childFragmentManager.fragments.single() as ExpCalibrationFragment
        val steps = ItemPresetBinding.bind(calibration.requireView())
        assertEquals(ControlPedalExpCalibrationAction.Start.value, amp.state["ControlPedalExpCalibration/3"])
        // Pausing the countdown and choosing to continue leaves the pedal calibrating.
        steps.leftIcon.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_continue_button).performClick()
        assertEquals(ControlPedalExpCalibrationAction.Start.value, amp.state["ControlPedalExpCalibration/3"])
        // Leaving the pause with the back key goes on calibrating as well.
        steps.leftIcon.performClick()
        ShadowDialog.getLatestDialog().onBackPressed()
        repeat(12) { idle() }
        assertEquals(ControlPedalExpCalibrationAction.Max.value, amp.state["ControlPedalExpCalibration/3"])
        steps.actionButton.performClick()
        repeat(12) { idle() }
        assertEquals(ControlPedalExpCalibrationAction.Min.value, amp.state["ControlPedalExpCalibration/3"])
        assertEquals(main.getString(R.string.exp_calibration_done_title), steps.valueText.text.toString())
        steps.actionButton.performClick()
        idle()
        assertTrue(setting.childFragmentManager.fragments.isEmpty())
    }

    /** The calibration open when the screen turns starts again on the same pedal. */
    @Test
    fun calibrationOpenWhenTheScreenTurnsKeepsItsPedal() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val amp = AmpScreens.connect(screen.get(), JamUpConst.SparkType.SPARK_PEDAL.value, "S40000123456")
        amp.state["ControlPedalAnalogPortState/3"] = true
        val setting = ExpPedalSettingFragment.newInstance()
        setting.show(screen.get().supportFragmentManager, null)
        repeat(3) { idle() }
        MenuScreens.rows(setting).first().findViewById<View>(R.id.b2).performClick()
        idle()
        amp.state.remove("ControlPedalExpCalibration/3")

        screen.recreate()
        repeat(3) { idle() }
        assertEquals(ControlPedalExpCalibrationAction.Start.value, amp.state["ControlPedalExpCalibration/3"])
    }
}
