package app.rating

import android.os.Looper
import app.ui.binding.ButtonBarBinding
import com.ixbevik.spark.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 56: once a song has been played long enough three times within the review window, opening
 * a song asks for a rating first; "not now" opens the song and keeps the prompt away for a while.
 */
@RunWith(RobolectricTestRunner::class)

class SongRatingTest {

    @Test
    fun longPlaysBringThePromptAndNotNowPostponesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var opened = 0
        SongCondition.recordPlayTime(30f)
        SongCondition.maybeShowRating("YouTube") { opened++ }
        assertEquals(1, opened)

        repeat(3) { SongCondition.recordPlayTime(61f) }
        SongCondition.maybeShowRating("YouTube") { opened++ }
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = activity.supportFragmentManager.findFragmentByTag("Rate") as RateDialog
        assertEquals(1, opened)

        ButtonBarBinding.bind(prompt.requireView()).backButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, opened)
        assertNull(activity.supportFragmentManager.findFragmentByTag("Rate"))

        SongCondition.maybeShowRating("YouTube") { opened++ }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, opened)
        assertNull(activity.supportFragmentManager.findFragmentByTag("Rate"))
    }
}
