package com.ixbevik.spark

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl
import com.ixbevik.spark.architecture.view.fragment.song.ChordEditFragment
import com.ixbevik.spark.architecture.view.fragment.song.LiveJamDetailFragment
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiProject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 39: the player opens the live jam with its chords, and the chords open the chord editor. */
@RunWith(RobolectricTestRunner::class)
class LiveJamTest {

    @Test
    fun liveJamOpensAndItsChordsOpenTheEditor() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The MIDI player and project take their context at the start (asked of MainActivity.onCreate).
        MidiPlayer.getInstance(activity)
        MidiProject.getInstance(activity)
        // A saved jam hands its chord progression to the live jam before the player opens it.
        ViewModelProvider(activity, activity.viewModelFactory)[LiveJamViewModelImpl::class.java].setLabel("C G Am F")
        val player = GlobalPlayerController.getInstance()
        player.showLiveJam(activity.supportFragmentManager)
        idle()
        val jam = activity.supportFragmentManager.fragments.filterIsInstance<LiveJamDetailFragment>().single()
        assertTrue(jam.isVisible)

        jam.requireView().findViewById<View>(R.id.I6).performClick()
        idle()
        assertTrue(jam.childFragmentManager.fragments.any { it is ChordEditFragment })
        player.close()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
