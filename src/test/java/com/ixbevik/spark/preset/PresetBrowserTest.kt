package com.ixbevik.spark.preset

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.preset.GenreBrowserDialog
import app.ui.binding.PagerLayoutBinding
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.Tone
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.utilities.OriginInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertNotEquals
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.amp.AmpStandIn
import java.io.File

/** The preset browser, opened from the Tone tab's preset name, over the local library: load a preset from its genre page, rename a custom preset from its row and delete it, select one of the amp's hardware slots and overwrite one. Loading and selecting leave the hardware slots as they were. */
@RunWith(RobolectricTestRunner::class)
class PresetBrowserTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun tappingAPresetOnTheShownGenrePageLoadsItOnTheAmp() {
        val amp = AmpScreens.connect(activity)
        val slots = hardwareSlots(amp)
        val row = openBrowserRow(1)
        val name = row.nameLabel.text.toString()
        assertNotEquals(name, activity.currentPreset.name)

        row.infoContainer.performClick()
        idle()

        assertEquals(name, activity.currentPreset.name)
        MenuScreens.waitUntil { amp.state["Slot/0"] == 127 }
        assertEquals(name, JSONObject(amp.state["Preset/0/127"] as String).getJSONObject(PGPresetKey.META.key).getString(PGPresetKey.Name.key))
        assertEquals(slots, hardwareSlots(amp))
    }

    @Test
    fun aCustomPresetIsRenamedFromItsRowWhichSavesTheNewNameToItsFileAndDeletedFromItsGenre() {
        val (category, custom) = savedCustomPreset("custom-preset", "Custom", activity.presetStore.toPresetJson())
        val row = openBrowserRow(category.indexOfPreset(custom))
        assertSame(custom, row.infoContainer.tag)

        row.binding.secondaryButton.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        (dialog.findViewById<ViewGroup>(R.id.m7).tag as OriginInfo).name.set("Renamed")
        dialog.findViewById<View>(R.id.v2).performClick()
        val saved = JSONObject(File(custom.path!!).readText()).getJSONObject(PGPresetKey.META.key)
        assertEquals("Renamed", saved.getString(PGPresetKey.Name.key))

        row.binding.primaryButton.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(-1, category.indexOfPreset(custom))
        assertFalse(File(custom.path!!).exists())
    }

    /** A preset whose BPM is stored as a decimal string, a form its loader takes, loads with that tempo, truncated. */
    @Test
    fun aPresetWhoseBpmIsStoredAsADecimalStringLoadsWithThatTempo() {
        val (category, custom) = savedCustomPreset("decimal-bpm", "Decimal BPM", activity.presetStore.toPresetJson().put(PGPresetKey.BPM.key, "96.5"))

        openBrowserRow(category.indexOfPreset(custom)).infoContainer.performClick()
        idle()

        assertSame(custom, activity.currentPreset)
        assertEquals(96, activity.presetStore.bpm.get())
    }

    @Test
    fun tappingAHardwareSlotSwitchesTheAmpToItAndSavingItUnderANewNameOverwritesIt() {
        val amp = AmpScreens.connect(activity, presets = mapOf("Preset/0/2" to activity.presetStore.toPresetJson().toString()))
        val list = openSlotList()
        val slots = hardwareSlots(amp)

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals(2, amp.state["Slot/0"])
        assertEquals("CH3", activity.presetStore.slotLabel.get())
        assertEquals(slots, hardwareSlots(amp))

        (list.findViewHolderForAdapterPosition(2) as RemotePresetRecyclerViewAdapter.ViewHolder).binding.secondaryButton.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val slot = dialog.findViewById<ViewGroup>(R.id.m7).tag as OriginInfo
        assertEquals("CH3", slot.parent.get()!!.name)
        slot.name.set("Overwritten")
        dialog.findViewById<View>(R.id.v2).performClick()
        assertEquals("Overwritten", JSONObject(amp.state["Preset/0/2"] as String).getJSONObject(PGPresetKey.META.key).getString(PGPresetKey.Name.key))
    }

    /** A closed browser's slot list is no longer refreshed when the amp's slot changes. */
    @Test
    fun aClosedBrowsersSlotListIsNotRefreshedByALaterSlotSwitch() {
        AmpScreens.connect(activity, presets = mapOf("Preset/0/2" to activity.presetStore.toPresetJson().toString()))
        val closed = openSlotList().adapter!!
        var refreshed = false
        closed.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { refreshed = true } })
        activity.supportFragmentManager.fragments.filterIsInstance<Tone>().single().childFragmentManager.fragments.filterIsInstance<GenreBrowserDialog>().single().dismiss()
        idle()

        openSlotList().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()

        assertEquals("CH3", activity.presetStore.slotLabel.get())
        assertFalse(refreshed)
    }

    /** The presets in the amp's hardware slots, without its preview slot 127. */
    /** [content], saved as a custom preset of the first genre the way the AI tone saves one: the genre and the preset. */
    private fun savedCustomPreset(id: String, title: String, content: JSONObject): Pair<LocalCategory, Preset> {
        val category = PresetManager2.getInstance(activity).sources[0].categoryAt(0) as LocalCategory
        val custom = Preset(activity.currentPreset.presetType).apply {
            uuid = id
            name = title
            applyContent(content)
            parent = category
            save()
        }
        category.insertPreset(custom, category.presetCount)
        return category to custom
    }

    private fun hardwareSlots(amp: AmpStandIn) = amp.state.filterKeys { it.startsWith("Preset/") && !it.endsWith("/127") }

    private fun openBrowserRow(position: Int): LocalPresetRecyclerViewAdapter.PresetViewHolder {
        val browser = openBrowser()
        // The page beside the shown genre's lists the presets of every genre.
        val page = browser.childFragmentManager.fragments.filterIsInstance<LocalPresetFragment>().first { it.arguments?.getInt("categoryIndex-index") == -1 }
        val list = page.requireView() as RecyclerView
        layOut(list)
        return list.findViewHolderForAdapterPosition(position) as? LocalPresetRecyclerViewAdapter.PresetViewHolder
            ?: throw AssertionError("rows: ${list.adapter?.itemCount}, shown: ${list.childCount}")
    }

    /** The browser's first page of the amp's hardware slots, laid out. */
    private fun openSlotList(): RecyclerView {
        val browser = openBrowser()
        PagerLayoutBinding.bind(browser.requireView()).tabLayout.getTabAt(0)!!.select()
        idle()
        val list = browser.childFragmentManager.fragments.filterIsInstance<RemotePresetFragment>().first { it.viewModel.categoryIndex == 0 }.requireView() as RecyclerView
        layOut(list)
        return list
    }

    /** The Tone tab's preset name opens the browser. */
    private fun openBrowser(): GenreBrowserDialog {
        val tone = activity.supportFragmentManager.fragments.filterIsInstance<Tone>().single()
        tone.binding.captionText.performClick()
        idle()
        return tone.childFragmentManager.fragments.filterIsInstance<GenreBrowserDialog>().single()
    }

    /** The dialog's pager gets no size under Robolectric: a page's list is laid out as a phone screen would. */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
