package app.rating

import android.content.Context
import app.ui.binding.ButtonBarBinding
import app.ui.binding.ConfirmDialogBinding
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.R
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.architecture.view.fragment.menu.MenuFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import com.ixbevik.spark.architecture.view.fragment.menu.SavedSongListFragment
import com.ixbevik.spark.evretia.CloudAuthManager
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * After enough long plays within the review window, opening a song asks for a rating first;
 * "not really" leads to the feedback dialog, whose button opens the feedback page instead of the song.
 */
@RunWith(RobolectricTestRunner::class)
class SongRatingTest {
    @get:Rule
    val backend = BackendRule()

    /** The account manager is one for the JVM: the next test begins signed out. */
    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    @Test
    fun longPlaysBringThePromptBeforeASongAndFeedbackPostponesIt() {
        BackendServer.store.add("/api/user/saved_songs", JsonObject().apply {
            addProperty("sid", "v2")
            addProperty("vendor", "youtube")
            addProperty("title", "Second Song")
            addProperty("imageUrl", "https://img.example/v2.jpg")
        })
        CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).setToken("token")
        val activity = openMenu()
        // What a song page records each time its playback stops after more than a minute.
        repeat(SongCondition.playRange.count()) { SongCondition.recordPlayTime(61f) }
        clickRow(shown<MenuFragment>(activity), activity.getString(R.string.title_saved_song))
        val list = shown<SavedSongListFragment>(activity)
        waitUntil { listTexts(list).contains("Second Song") }

        clickRow(list, "Second Song")
        val prompt = activity.supportFragmentManager.findFragmentByTag("Rate") as RateDialog
        ButtonBarBinding.bind(prompt.requireView()).secondaryButton.performClick()
        idle()
        val feedback = activity.supportFragmentManager.findFragmentByTag("Rating") as FeedbackDialog
        ConfirmDialogBinding.bind(feedback.requireView()).negativeButton.performClick()
        idle()
        // The feedback page opens instead of the song, and the prompt waits (45 days).
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.dataString == PGWebConfig.Feedback.value() })
        assertNull(activity.supportFragmentManager.findFragmentByTag("[SongDetail]"))
        assertTrue(activity.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).getLong("nextRateDate", 0L) > System.currentTimeMillis())
    }
}
