package com.ixbevik.spark

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.editor2.FxItems
import app.multitype.MultiTypeAdapter
import app.ui.binding.TabPanelBinding
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.editor.EditorContainer
import com.ixbevik.spark.model.FxDrive
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 16: the Tone tab shows a tab for each slot of the chain; a swipe on a slot's tab bypasses its effect or turns it back on. */
@RunWith(RobolectricTestRunner::class)
class ToneTabTest {

    @Test
    fun swipesOnASlotTabTurnItsEffectOffAndOn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tone = activity.supportFragmentManager.fragments.filterIsInstance<Tone>().single()
        val chain = activity.presetStore
        assertEquals(chain.dordaZoInfo.chainNames.size, tone.binding.tabLayout.tabCount)

        val slot = 1
        val tab = tone.binding.tabLayout.getTabAt(slot)!!.customView!!
        fling(tab, downwards = true)
        assertFalse(chain.getModule(slot).active.get())
        fling(tab, downwards = false)
        assertTrue(chain.getModule(slot).active.get())
    }

    @Test
    fun aDriveModelPickedFromTheDriveSlotsListIsSwitchedOnTheAmp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val amp = AmpScreens.connect(activity)
        val tone = activity.supportFragmentManager.fragments.filterIsInstance<Tone>().single()
        val slot = activity.presetStore.dordaZoInfo.driveIndex
        tone.binding.tabLayout.getTabAt(slot)!!.select()
        AmpScreens.idle()
        val editor = tone.childFragmentManager.fragments.filterIsInstance<EditorContainer>().first { it.arguments?.getInt("category.index") == slot }
        val panel = TabPanelBinding.bind(editor.requireView())
        panel.secondaryButton.performClick()
        AmpScreens.idle()

        val old = activity.presetStore.getModule(slot).dspId.get()
        val wanted = if (old == FxDrive.Booster.dsp) FxDrive.OverDrive.dsp else FxDrive.Booster.dsp
        val row = (panel.recyclerView.adapter as MultiTypeAdapter).items.indexOfFirst { it is FxItems && it.preset.dspId == wanted }
        panel.recyclerView.scrollToPosition(row)
        AmpScreens.idle()
        panel.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        AmpScreens.idle()

        assertEquals(wanted, activity.presetStore.getModule(slot).dspId.get())
        assertEquals(wanted, amp.state["Module/0/$old"])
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
