/*
 * Robolectric tests that drive a real MainActivity's Tone tab and check its effect panels,
 * dual-chain tabs and BPM panel. Amp-side effect changes are faked by loading a preset into a
 * slot's module and emitting a ModuleChangeEvent on deviceFinder's flow, while AmpScreens.connect
 * gives a simulated amp whose state map shows what the app wrote. After each tap or emit the main
 * looper is idled, so posted work and fragment transactions finish before anything is asserted.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import android.os.Looper
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.databinding.DataBindingUtil
import app.editor2.CompFragment
import app.model.FxModel
import app.preset.EffectKnobDialog
import app.ui.binding.JheWahBinding
import app.ui.binding.RedCompBindingImpl
import app.ui.binding.KnobPanelBinding27
import app.ui.binding.KnobPanelBinding3
import app.ui.binding.StepOperatorPanelBinding
import app.ui.binding.WahMeterPanelBinding
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.Tone
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpPassiveDelegate.ModuleChangeEvent
import com.ixbevik.spark.ble.RemoteDevice
import com.ixbevik.spark.architecture.view.widget.tone.WahMeterView
import com.ixbevik.spark.editor.EditorContainer
import com.ixbevik.spark.model.FxComp
import com.ixbevik.spark.preset.FxModulePreset
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertSame
import android.os.SystemClock
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Tone tab's panels: the auto wah and the artist-pack wah, the gain-compensation knob, a dual-chain amp's second chain, the preset's BPM. */
@RunWith(RobolectricTestRunner::class)
class ToneScreensTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own activity, already
     * taken to resumed by setup().
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter rather than a stored value, so each read finds the Tone fragment attached at that
     * moment; single() throws if there is none or more than one.
     */
    private val tone get() = activity.supportFragmentManager.fragments.filterIsInstance<Tone>().single()

    @Test
    fun theAmpSwitchingTheCompSlotToTheAutoWahShowsItsPanelWhoseSwitchTurnsTheWahOn() {
        val (module, editor) = compSlotSwitchedTo(FxComp.AutoWah, "RedComp")
        val panel = KnobPanelBinding27.bind(editor.childFragmentManager.fragments.filterIsInstance<AutoWahFragment>().single().requireView())
        panel.bypassToggle.performClick()

        assert(module.active.get())
    }

    @Test
    fun theRedCompsPanelShowsWhetherItIsOnAndItsSwitchTurnsItOn() {
        val (module, editor) = compSlotSwitchedTo(FxComp.RedComp, FxComp.AutoWah.dsp)
        // The view was inflated through data binding, so getBinding returns its existing binding;
        // the !! fails if the fragment's view has none.
        val panel = DataBindingUtil.getBinding<RedCompBindingImpl>(editor.childFragmentManager.fragments.filterIsInstance<CompFragment>().single().requireView())!!
        assertTrue(panel.toggleFirst.isEnabled)
        assertFalse(panel.toggleFirst.isChecked)
        panel.toggleFirst.performClick()
        // Data binding applies changes later, so pending bindings are run here for toggleSecond to
        // show the new state before it is checked.
        panel.executePendingBindings()

        assertTrue(module.active.get())
        assertTrue(panel.toggleSecond.isChecked)
    }

    @Test
    fun theAmpSwitchingTheCompSlotToTheArtistWahShowsItsPanelWhoseMeterFollowsThePedalAndWhoseModeOpensItsControls() {
        AmpScreens.connect(activity)
        // The pager is moved to the comp/wah slot so that slot's EditorContainer is created before
        // the effect changes.
        val slot = activity.presetStore.dordaZoInfo.compWahIndex
        tone.binding.pager.currentItem = slot
        idle()
        val wah = activity.moduleManager.bundleFor(FxComp.JhVox846, 0)!!.findPreset(FxComp.JhVox846.dsp) as FxModulePreset
        activity.presetStore.getModule(slot).load(wah.load().jsonOrEmpty)
        // emit suspends, so it is launched in the activity's scope; the idle that follows lets the
        // collector swap the panel.
        activity.lifecycleScope.launch { activity.deviceFinder.onModuleChangeFlow.emit(ModuleChangeEvent("RedComp", FxComp.JhVox846.dsp)) }
        idle()

        (activity.deviceFinder.currentJamUpDevice as RemoteDevice).passiveDelegate.onPedalValueChange(0.5f)
        idle()

        val editor = tone.childFragmentManager.fragments.filterIsInstance<EditorContainer>().first { it.arguments?.getInt("category.index") == slot }
        val wahPanel = editor.childFragmentManager.fragments.filterIsInstance<JheLegendaryWahFragment>().single()
        val panel = WahMeterPanelBinding.bind(wahPanel.requireView())
        // litCount is private, so it is read by reflection; 10 is the lit count expected for a
        // pedal value of 0.5.
        assertEquals(10, WahMeterView::class.java.getDeclaredField("litCount").apply { isAccessible = true }.getInt(panel.wahMeter))

        panel.meterLayout.performClick()
        idle()
        val controls = JheWahBinding.bind(wahPanel.childFragmentManager.fragments.single().requireView())
        // assertSame proves the controls bind the slot's own module instance rather than another
        // model.
        assertSame(activity.presetStore.getModule(slot), controls.wahControllerGroup.fxModel)
    }

    @Test
    fun theGainKnobSetsThePresetVolumeOnTheAmpAndItsSwitchTurnsItOnAndOffAsTheAmpKeepsIt() {
        val amp = AmpScreens.connect(activity)
        var panel = openGainKnob()
        // Right after connecting, gain compensation is off, so the knob starts disabled.
        assertFalse(panel.knob.isEnabled)

        panel.endButton.performClick()
        panel.knob.setKnobValue(0.75f)
        idle()
        assertEquals(0.75f, activity.presetStore.extraGain)
        assertEquals("+6", panel.statusText.text.toString())
        // Writes to the amp are asynchronous, so this polls until the block status is 1 and
        // parameter 3 of the block holds 0.75.
        MenuScreens.waitUntil { amp.state["DspBlockStatus/0/GainCompensate"] == 1 && amp.state["DspParameter/0/GainCompensate/3"]?.toString()?.toFloat() == 0.75f }

        // Opened again, the knob shows the amp's status: on.
        panel.startButton.performClick()
        panel = openGainKnob()
        assertTrue(panel.knob.isEnabled)
        panel.endButton.performClick()
        idle()
        // A second tap on endButton turns compensation off again and disables the knob.
        assertFalse(panel.knob.isEnabled)
    }

    /** The amp switches the comp slot's effect from [from] to [fx], which is off: the slot's module and its editor. */
    private fun compSlotSwitchedTo(fx: FxComp, from: String): Pair<FxModel, EditorContainer> {
        val slot = activity.presetStore.dordaZoInfo.compWahIndex
        tone.binding.pager.currentItem = slot
        idle()
        val module = activity.presetStore.getModule(slot)
        val preset = activity.moduleManager.bundleFor(fx, 0)!!.findPreset(fx.dsp) as FxModulePreset
        module.load(preset.load().jsonOrEmpty)
        // The module is set inactive before the switch, so the panel's toggle starts off and the
        // tests can watch it turn on.
        module.active.set(false)
        activity.lifecycleScope.launch { activity.deviceFinder.onModuleChangeFlow.emit(ModuleChangeEvent(from, fx.dsp)) }
        idle()
        // Several editors can be attached to the pager; the one for the slot is matched through
        // its category.index argument.
        return module to tone.childFragmentManager.fragments.filterIsInstance<EditorContainer>().first { it.arguments?.getInt("category.index") == slot }
    }

    private fun openGainKnob(): KnobPanelBinding3 {
        tone.binding.iconView.performClick()
        idle()
        // A dialog from an earlier opening may still be held by the fragment manager, so only the
        // resumed one is taken.
        return KnobPanelBinding3.bind(tone.childFragmentManager.fragments.filterIsInstance<EffectKnobDialog>().single { it.isResumed }.requireView())
    }

    @Test
    fun aDualChainAmpGetsItsSecondChainOnConnectWhichTheMenuButtonShowsAndEachChainShowsItsSlot() {
        // The SPARK_EDGE type is the dual-chain amp; its connect sets up the second signal path.
        AmpScreens.connect(activity, JamUpConst.SparkType.SPARK_EDGE.value)
        AmpScreens.idle()
        assertEquals("CH1", activity.signalPathList.getAt(0).slotLabel.get())

        tone.binding.menuButton.performClick()
        idle()

        // After the menu button, the active preset store is the second chain's instance, so the
        // tabs are rebuilt from that chain's names.
        assertSame(activity.signalPathList.getAt(1), activity.presetStore)
        assertEquals(activity.presetStore.dordaZoInfo.chainNames.size, tone.binding.tabLayout.tabCount)
    }

    @Test
    fun aTabTheMenuButtonReplacedNoLongerFollowsItsModulesIcon() {
        AmpScreens.connect(activity, JamUpConst.SparkType.SPARK_EDGE.value)
        AmpScreens.idle()
        val oldIcon = tone.binding.tabLayout.getTabAt(0)!!.customView!!.findViewById<ImageView>(R.id.tab_icon)
        tone.binding.menuButton.performClick()
        idle()
        // The old icon is cleared so that any later update from its module would show up as a
        // non-null drawable.
        oldIcon.setImageDrawable(null)

        activity.signalPathList.getAt(0).getModule(0).iconRes.set(R.drawable.ic_tuner_firmware_update)
        idle()

        assertNull(oldIcon.drawable)
    }

    @Test
    fun theTempoOpensThePanelWhosePlusStepsTheAmpsBpmAndWhereATypedBpmIsRoundedAndGivenToEveryChainOnDone() {
        val amp = AmpScreens.connect(activity)
        // The preset load is finished first so the BPM read as the baseline is the one the panel
        // steps from.
        MainActivity.runPresetFinish(activity)
        val bpm = activity.presetStore.bpm.get()
        tone.binding.bpmButton.performClick()
        idle()
        val panel = StepOperatorPanelBinding.bind(tone.childFragmentManager.fragments.filterIsInstance<PresetBpmFragment>().single().requireView())

        val now = SystemClock.uptimeMillis()
        panel.stepOperatorA.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // A down and an up 10 ms apart with the same down time count as one tap on the plus
        // operator, adding 1 to the BPM.
        panel.stepOperatorA.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
        assertEquals(bpm + 1, activity.presetStore.bpm.get())
        // The amp state's values are untyped, so the BPM is read as any Number and compared as an
        // Int.
        MenuScreens.waitUntil { (amp.state["Bpm"] as? Number)?.toInt() == bpm + 1 }

        panel.input.requestFocus()
        panel.input.setText("95.6")
        panel.input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()

        // 95.6 typed and confirmed with Done is rounded to 96 and written to both entries of
        // activity.presets, one per chain.
        assertEquals(listOf(96, 96), activity.presets.map { it.bpm.get() })
    }

    /**
     * Runs every task queued on the paused main looper, including work posted by the tasks it
     * runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
