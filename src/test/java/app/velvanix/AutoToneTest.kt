/*
 * Two tests run the main screen against a backend and a Play account that are emptied before each
 * test, and they close the global player after each one. The first test puts a bought pack and
 * auto tone data in the backend and connects an amp that reports firmware 1.4. It then goes from
 * the Song tab to the landing page, then to the song. It feeds playback times through the player's
 * JavaScript bridge and waits for the amp's "Slot/2" state to follow the tone timeline. The second
 * test starts connecting an amp on firmware 1.6, steps the connection until the app's toast shows,
 * then checks the amp is no longer connected.
 */
package app.velvanix

import android.content.Context
import android.net.ConnectivityManager
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import backend.BackendRule
import backend.BackendServer
import com.android.billingclient.api.PlayStore
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.architecture.view.fragment.song.JheLandingFragment
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.song.SongFragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * With the artist pack bought and an amp whose firmware takes the pack's gear (1.4, which needs no paid
 * unlock), a song of the pack's landing page opens on its auto tone page; turned on, auto tone switches the amp's
 * presets as the song plays.
 */
@RunWith(RobolectricTestRunner::class)
class AutoToneTest {
    /**
     * BackendRule starts the backend, then resets it and clears PlayStore before every test, so
     * store entries and purchases never carry over between tests.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * GlobalPlayerController is reached through getInstance and so outlives each test; closing it
     * stops one test's player from running into the next.
     */
    @After
    fun close() = GlobalPlayerController.getInstance().close()

    @Test
    fun autoToneSwitchesTheAmpsPresetsAsTheSongPlays() {
        // The purchase, like the backend entries below, is in place before the main screen opens
        // at the first CloudScreens.mainScreen call.
        PlayStore.setPurchased("jhe_pack")
        // The title "Song v1" is the text the landing page is searched for later, and id "v1" ties
        // this entry to the auto tone entry's "sid".
        BackendServer.store.add("/api/auto_tone_playlist", JsonObject().apply {
            addProperty("id", "v1"); addProperty("type", "auto_tone"); addProperty("title", "Song v1")
            addProperty("imageUrl", "https://img.example/v1.jpg"); addProperty("duration", 200000); add("chords", JsonArray())
        })
        // Two presets and a timeline: p1 from 0 s and p2 from 42.5 s. At 10 s p1 applies and at 50
        // s p2 applies, which the loop below expects as slots 0 and 1.
        BackendServer.store.add("/api/auto_tone", JsonObject().apply {
            addProperty("sid", "v1"); addProperty("type", "guitar")
            add("presets", JsonArray().apply { listOf("p1", "p2").forEach { id -> add(JsonObject().apply { addProperty("_id", id); addProperty("name", "Tone $id") }) } })
            add("auto_tone", JsonArray().apply {
                listOf(0f to "p1", 42.5f to "p2").forEach { (time, id) -> add(JsonObject().apply { addProperty("time", time); addProperty("preset_id", id) }) }
            })
        })
        val activity = CloudScreens.mainScreen()
        activity.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).edit().putBoolean("rated", true).apply()
        // Firmware is given as the version parts [1, 4, 0, 0], and the returned amp's state is
        // what the final wait reads.
        val amp = AmpScreens.connect(activity, presets = mapOf("FirmwareVersion" to JSONArray(listOf(1, 4, 0, 0))))

        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        // Rows are queried again on every check, because the song list may not have built its rows
        // yet when the tab is selected.
        MenuScreens.waitUntil { MenuScreens.rows(MenuScreens.shown<SongFragment>(activity)).any { it.findViewById<android.view.View>(R.id.g1) != null } }
        MenuScreens.rows(MenuScreens.shown<SongFragment>(activity)).firstNotNullOf { it.findViewById<android.view.View>(R.id.g1) }.performClick()
        // takeIf hands await null until the landing fragment is resumed, so later steps never read
        // a page that is not yet active.
        val landing = CloudScreens.await { MenuScreens.shown<JheLandingFragment>(activity).takeIf { it.isResumed } }
        MenuScreens.waitUntil { "Song v1" in MenuScreens.listTexts(landing) }
        MenuScreens.clickRow(landing, "Song v1")

        // The auto tone page is the first resumed VelvaNixFragment among all fragments the
        // activity's manager holds.
        val autoTone = CloudScreens.await { CloudScreens.all(activity.supportFragmentManager).filterIsInstance<VelvaNixFragment>().firstOrNull { it.isResumed } }
        // Auto tone is on, as the user's setting is at first.
        MenuScreens.waitUntil { MenuScreens.rows(autoTone).any { (CloudScreens.find(it) { v -> v is SwitchCompat } as SwitchCompat?)?.isChecked == true } }

        // The network comes up (Robolectric announces none to the player's callback), the player's page loads and plays.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(activity.getSystemService(ConnectivityManager::class.java).activeNetwork!!) }
        // The fragment tagged "[SongDetail]" holds the player's WebView; the double bang makes the
        // test fail here if the tag is absent.
        val page = activity.supportFragmentManager.findFragmentByTag("[SongDetail]")!!
        val player = CloudScreens.await { CloudScreens.find(page.requireView()) { it is WebView } }
        // The bridge is the object the page registered under the name "YouTubePlayerBridge", so
        // calls on it act as the player page's own messages.
        val bridge = CloudScreens.await { shadowOf(player as WebView).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge? }
        // The API-ready call comes before sendReady, in the order a loading player page sends
        // them.
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        // Each pair is a playback second and the slot the amp must reach: 10 s gives slot 0 (p1)
        // and 50 s gives slot 1 (p2).
        listOf("10" to 0, "50" to 1).forEach { (second, slot) ->
            bridge.sendVideoCurrentTime(second)
            MenuScreens.waitUntil { amp.state["Slot/2"] == slot }
        }
    }

    /** With the pack bought, an amp on firmware 1.6 is asked for the paid unlock: it refuses, and the app shows its connect error and lets the amp go. */
    @Test
    fun aRefusedPaidUnlockEndsAsTheAppsConnectionError() {
        PlayStore.setPurchased("jhe_pack")
        val activity = CloudScreens.mainScreen()
        // Waiting for owned products makes the purchase known to billing before the amp connects.
        MenuScreens.waitUntil { activity.billingRepository.getOwnedProducts().isNotEmpty() }
        AmpScreens.startConnecting(activity, presets = mapOf("FirmwareVersion" to JSONArray(listOf(1, 6, 0, 0))))
        // Refused means any shown toast whose view has a TextView J5 with the text of string z1.
        val refused = { shadowOf(activity.application).shownToasts.any { it.view?.findViewById<TextView>(R.id.J5)?.text?.toString() == activity.getString(R.string.z1) } }
        // At most 60 idle steps; once the toast shows, the remaining steps do nothing.
        repeat(60) { if (!refused()) AmpScreens.idle() }
        assertTrue(refused())
        // Five more steps let the app release the amp after the toast before the connection is
        // checked.
        repeat(5) { AmpScreens.idle() }
        // A null device, or one that is not a JamUpDevice, also counts as not connected.
        assertFalse((activity.deviceFinder.currentJamUpDevice as? JamUpDevice)?.isConnected == true)
    }
}
