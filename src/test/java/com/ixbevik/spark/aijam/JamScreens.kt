package com.ixbevik.spark.aijam

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R
import com.ixbevik.spark.cloud.CloudScreens.await
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** What the jam tests share: a jam's song in its project's folder, and picking a chord for a range of the MIDI player's slots. */
object JamScreens {
    /** A song as the project's meta.json lists it, with a bass MIDI file of a header only. */
    fun song(root: File, type: String, sections: String) {
        root.mkdirs()
        File(root, "meta.json").writeText("""{"bpm":96,"type":"$type","files":[{"filename":"jam.mid","structure":[$sections]}]}""")
        File(root, "jam_bass.mid").writeBytes("MThd".toByteArray() + byteArrayOf(0, 0, 0, 6, 0, 0, 0, 1, 1, 0xE0.toByte()))
    }

    /** Empties the project, so that no later test finds the song. */
    fun clear(project: MidiProject) {
        project.ensureDirectory()
        project.reload()
    }

    /**
     * Long-presses the page's chord slot, picks the key and type in the chord picker that opens and applies it with
     * the button (R.id.e2: to the part, R.id.f2: to all parts); answers the picker once it has closed or shows
     * that the chord could not be applied.
     */
    fun pickChord(page: MidiPlayerPage, slot: Int, key: MajorChords, type: MinorChords, button: Int): Fragment {
        val slots = page.requireView().findViewById<RecyclerView>(R.id.settings_side_list)
        slots.findViewWithTag<View>(slot).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val picker: Fragment = page.childFragmentManager.findFragmentByTag("ChordPicker")!!
        pick(picker.requireView().findViewById(R.id.K3), key.ordinal)
        pick(picker.requireView().findViewById(R.id.L3), type.ordinal)
        picker.requireView().findViewById<View>(button).performClick()
        await { (!picker.isAdded || picker.childFragmentManager.findFragmentByTag("Fail") != null).takeIf { it } }
        return picker
    }

    private fun pick(picker: NumberPicker, value: Int) {
        val old = picker.value
        picker.value = value
        shadowOf(picker).onValueChangeListener.onValueChange(picker, old, value)
    }
}
