package com.ixbevik.spark

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.ixbevik.controls.Knob
import org.junit.Assert.assertEquals
import app.editor2.FxItems
import app.multitype.MultiTypeAdapter
import app.ui.binding.IapViewBinding
import app.ui.binding.TabPanelBinding
import backend.BackendRule
import com.android.billingclient.api.PlayStore
import com.ixbevik.spark.architecture.view.activity.SplashActivity
import com.ixbevik.spark.architecture.view.fragment.song.JheIapFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.editor.EditorContainer
import com.ixbevik.spark.model.FxComp
import com.ixbevik.spark.model.FxDrive
import org.json.JSONArray
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Tone tab shows a tab for each slot of the chain; a swipe on a slot's tab bypasses its effect on the amp or turns it back on; a slot's model button opens and closes its list of models; a model picked from it, and its knobs, reach the amp; the artist pack's models only once it is bought. */
@RunWith(RobolectricTestRunner::class)
class ToneTabTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun swipesOnASlotTabTurnItsEffectOffAndOn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val amp = AmpScreens.connect(activity)
        val tone = activity.supportFragmentManager.fragments.filterIsInstance<Tone>().single()
        val chain = activity.presetStore
        assertEquals(chain.dordaZoInfo.chainNames.size, tone.binding.tabLayout.tabCount)

        val slot = 1
        val dsp = chain.getModule(slot).dspId.get()
        val tab = tone.binding.tabLayout.getTabAt(slot)!!.customView!!
        val wasOn = chain.getModule(slot).active.get()
        fling(tab, downwards = wasOn)
        assertEquals(!wasOn, chain.getModule(slot).active.get())
        waitUntil { amp.state["DspBlockStatus/0/$dsp"] == (if (wasOn) 0 else 1) }
        fling(tab, downwards = !wasOn)
        assertEquals(wasOn, chain.getModule(slot).active.get())
        waitUntil { amp.state["DspBlockStatus/0/$dsp"] == (if (wasOn) 1 else 0) }
    }

    @Test
    fun aDriveModelPickedFromTheDriveSlotsListIsSwitchedOnTheAmp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val amp = AmpScreens.connect(activity)
        val slot = activity.presetStore.dordaZoInfo.driveIndex
        val old = activity.presetStore.getModule(slot).dspId.get()
        val wantedFx = if (old == FxDrive.Booster.dsp) FxDrive.OverDrive else FxDrive.Booster
        val wanted = wantedFx.dsp
        val editor = pick(activity, slot, wanted)

        assertEquals(wanted, activity.presetStore.getModule(slot).dspId.get())
        assertEquals(wanted, amp.state["Module/0/$old"])
        // The model button closes the list again and then names the picked model.
        close(editor)
        assertEquals(wantedFx.fx, TabPanelBinding.bind(editor.requireView()).secondaryButton.text.toString())

        // Its first knob, dragged by a third of its travel, turns one of the module's parameters on the amp.
        val knob = (editor.editorFragment!!.requireView() as ViewGroup).children.filterIsInstance<Knob>().first()
        val (from, to) = if (knob.knobValue.get() < 0.5f) 3f * knob.height to 2f * knob.height else 2f * knob.height to 3f * knob.height
        val start = SystemClock.uptimeMillis()
        listOf(
            MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 5f, from, 0),
            MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, 5f, to, 0),
            MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, 5f, to, 0),
        ).forEach { knob.dispatchTouchEvent(it) }
        AmpScreens.idle()
        val turned = knob.knobValue.get()
        val params = activity.presetStore.getModule(slot).params
        val param = params.keys.single { params[it] == turned }
        waitUntil { amp.state["DspParameter/0/$wanted/$param"]?.toString()?.toFloat() == turned }

        // The Metal MT and the Treble Booster open their own editors, with their knobs.
        for (fx in listOf(FxDrive.MetalMT, FxDrive.TrebleBooster)) {
            pick(activity, slot, fx.dsp)
            assertEquals(fx.dsp, activity.presetStore.getModule(slot).dspId.get())
            assertTrue((editor.editorFragment!!.requireView() as ViewGroup).children.any { it is Knob })
        }
    }

    @Test
    fun aPackModelOffersThePackUntilBoughtAndThenReachesTheAmpAsTheAutoWahDoes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val amp = AmpScreens.connect(activity, presets = mapOf("FirmwareVersion" to JSONArray(listOf(1, 4, 0, 0))))
        val slot = activity.presetStore.dordaZoInfo.driveIndex
        val old = activity.presetStore.getModule(slot).dspId.get()
        val editor = pick(activity, slot, FxDrive.JhAxisFuzz.dsp)
        val offer = editor.childFragmentManager.fragments.filterIsInstance<JheIapFragment>().single()
        assertEquals(old, activity.presetStore.getModule(slot).dspId.get())
        assertFalse(FxDrive.JhAxisFuzz.dsp in amp.state.values)

        // Bought on Play: the offer's buy finds the pack owned, and the list unlocks it.
        PlayStore.setPurchased("jhe_pack")
        IapViewBinding.bind(offer.requireView()).buyButton.performClick()
        waitUntil { (TabPanelBinding.bind(editor.requireView()).recyclerView.adapter as MultiTypeAdapter).items.any { it is FxItems && it.preset.dspId == FxDrive.JhAxisFuzz.dsp && !it.isPaid } }
        IapViewBinding.bind(offer.requireView()).iconImage.performClick()
        pick(activity, slot, FxDrive.JhAxisFuzz.dsp)
        waitUntil { amp.state["Module/0/$old"] == FxDrive.JhAxisFuzz.dsp }

        val comp = activity.presetStore.dordaZoInfo.compWahIndex
        val oldComp = activity.presetStore.getModule(comp).dspId.get()
        pick(activity, comp, FxComp.AutoWah.dsp)
        assertEquals(FxComp.AutoWah.dsp, activity.presetStore.getModule(comp).dspId.get())
        // The amp holds the Auto-Wah as the JH Vox 846 in its auto mode.
        waitUntil { amp.state["Module/0/$oldComp"] == FxComp.JhVox846.dsp }
    }

    /** Shows the slot's editor from its tab, opens its list of models with the model button (unless open) and taps the one named [dsp]. */
    private fun pick(activity: MainActivity, slot: Int, dsp: String): EditorContainer {
        val tone = activity.supportFragmentManager.fragments.filterIsInstance<Tone>().single()
        tone.binding.tabLayout.getTabAt(slot)!!.select()
        AmpScreens.idle()
        val editor = tone.childFragmentManager.fragments.filterIsInstance<EditorContainer>().first { it.arguments?.getInt("category.index") == slot }
        val panel = TabPanelBinding.bind(editor.requireView())
        if (!panel.secondaryButton.isSelected) panel.secondaryButton.performClick()
        AmpScreens.idle()
        assertEquals(View.VISIBLE, panel.recyclerView.visibility)
        val row = (panel.recyclerView.adapter as MultiTypeAdapter).items.indexOfFirst { it is FxItems && it.preset.dspId == dsp }
        panel.recyclerView.scrollToPosition(row)
        AmpScreens.idle()
        panel.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        AmpScreens.idle()
        return editor
    }

    /** Taps the editor's model button, which closes its open list of models. */
    private fun close(editor: EditorContainer) {
        val panel = TabPanelBinding.bind(editor.requireView())
        panel.secondaryButton.performClick()
        AmpScreens.idle()
        assertEquals(View.GONE, panel.recyclerView.visibility)
    }

    private fun fling(view: View, downwards: Boolean) {
        val start = SystemClock.uptimeMillis()
        val (from, to) = if (downwards) 10f to 400f else 400f to 10f
        listOf(
            MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10f, from, 0),
            MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, 10f, (from + to) / 2, 0),
            MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, 10f, to, 0),
        ).forEach { view.dispatchTouchEvent(it) }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
