package com.ixbevik.spark.architecture.view.fragment.tuner

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.viewmodel.tuner.TunerViewModelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The tuner opens over the main screen (as the menu's tuner row and the foot switch's tuner
 * command open it) and shows the note and cent reading that the amp's tuner source reports.
 */
@RunWith(RobolectricTestRunner::class)
class TunerTest {

    @Test
    fun theTunerShowsTheReadingOfTheAmpsTunerSource() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TunerFragment.show(activity.supportFragmentManager, TunerFragment.Companion.EventFrom.TUNER_BUTTON)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the opening animation, then the tuner starts
        val tuner = activity.supportFragmentManager.findFragmentByTag("TunerFragment") as TunerFragment
        val tunerData = ViewModelProvider(tuner, tuner.viewModelFactory)[TunerViewModelImpl::class.java].tunerData

        // The amp's readings arrive through the tuner source, as its delegate passes them on (cent, then note).
        repeat(50) {
            if (tunerData.value?.note == "E") return@repeat
            activity.controlSource.setCent(0.5f)
            activity.controlSource.setNote(4)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("E", tunerData.value?.note)
        assertEquals(TunerViewModelImpl.ToneStatus.Correct, tunerData.value?.toneStatus)

        tuner.requireView().findViewById<android.view.View>(com.ixbevik.spark.R.id.Qj).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("TunerFragment") == null)
    }
}
