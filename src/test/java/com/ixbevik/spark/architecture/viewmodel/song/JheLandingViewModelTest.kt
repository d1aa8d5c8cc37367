/*
 * Drives the Jhe landing view model directly against the backend rule's server, and the Song tab's
 * featured-artist flow through the whole app. The first test builds the view model from the gear
 * data source and the billing API, and checks that refresh publishes a Success holding the gear at
 * once. It then idles the main looper until a second Success adds the auto tone song seeded in the
 * backend store. The UI tests reach the pack page through tapFeaturedArtist, and rely on the After
 * hook to clear Play purchases and sign out, so no test sees another's ownership or account.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import android.app.Application
import android.os.Looper
import app.di.NetworkModule
import app.gear.GearDataMapper
import app.gear.VelvaNixRepository2
import app.timeline.GearList
import backend.BackendRule
import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.IapViewBinding
import com.android.billingclient.api.PlayStore
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.MainApplication
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.architecture.view.fragment.song.JheGearFragment
import com.ixbevik.spark.architecture.view.fragment.song.JheIapFragment
import com.ixbevik.spark.architecture.view.fragment.song.JheLandingFragment
import com.ixbevik.spark.architecture.view.fragment.song.TimelineSongsFragment
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.song.SongFragment
import org.junit.After
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.StringResourceImpl
import com.ixbevik.spark.architecture.model.source.JheLandingDataSourceImpl
import com.ixbevik.spark.architecture.model.source.VelvaNixSourceImpl
import com.ixbevik.spark.song.VideoInfo
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Song tab's featured artist offers the pack for sale (the billing stand-in ends a purchase
 * unpaid; a restore asks for the account first, then finds nothing bought, or the pack once Play holds it); once bought (the test's own
 * call) it opens the pack's landing page, whose timeline and gear open their pages. The landing page lists the gear,
 * then the auto tone songs from the backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JheLandingViewModelTest {
    /**
     * Runs the backend server for each test. addAutoToneSong writes into its store, so seeding
     * must come before the view model or screen asks for songs.
     */
    @get:Rule
    val backend = BackendRule()

    @Test
    fun landingShowsTheGearAtOnceAndAddsTheAutoToneSongs() {
        // Seeded before refresh, so the first backend request already finds the song.
        addAutoToneSong()
        val context = RuntimeEnvironment.getApplication()
        val network = NetworkModule()
        // The VelvaNix source is built on this billing API. The later v1 song comes over it from
        // the store seeded above.
        val api = network.provideBillingApi(network.provideStoreRetrofit(Gson(), OkHttpClient()))
        val viewModel = JheLandingViewModelImpl(
            GearDataMapper(JheLandingDataSourceImpl(context, Gson())),
            VelvaNixRepository2(VelvaNixSourceImpl(api)),
            StringResourceImpl(context),
        )

        viewModel.refresh()
        // refresh must leave a Success synchronously: the cast fails the test if the state is
        // still loading or an error. Its data is kept to detect the next update.
        val first = (viewModel.actionState.value as State.Success).data
        // single() also checks that the first result holds exactly one GearList.
        val gear = first.filterIsInstance<GearList>().single()
        assertEquals("JH.JTM45", gear.ampList.first().dspId)
        // Amps and effects are split by isAmp: every amp-list entry is an amp and no effect-list
        // entry is.
        assertTrue(gear.ampList.all { it.isAmp } && gear.effectList.none { it.isAmp })

        val deadline = System.currentTimeMillis() + 10_000
        // State.Success(first) compares by value. The loop ends only once the published data
        // differs from the first list, or after 10 s of wall-clock time.
        while (viewModel.actionState.value == State.Success(first) && System.currentTimeMillis() < deadline) {
            // Idling lets posted results land on the main thread; the sleep gives the request on
            // another thread time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // After a timeout the state is still the first Success, so this finds no VideoInfo and the
        // assertion fails with an empty list.
        val songs = (viewModel.actionState.value as State.Success).data.filterIsInstance<VideoInfo>()
        assertEquals(listOf("v1"), songs.map { it.vid })
    }

    @After
    fun forget() {
        // Both the Play purchase set by setPurchased and the signed-in account are held by
        // singletons that outlive the activity, so each is reset after every test.
        PlayStore.clear()
        CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()
    }

    private fun addAutoToneSong() {
        // One auto tone entry on the path the landing page's songs come from. Its id v1 and title
        // Song v1 are what the tests look for.
        BackendServer.store.add("/api/auto_tone_playlist", JsonObject().apply {
            addProperty("id", "v1")
            addProperty("type", "auto_tone")
            addProperty("title", "Song v1")
            addProperty("imageUrl", "https://img.example/v1.jpg")
            addProperty("duration", 200000)
            add("chords", JsonArray())
        })
    }

    /** Starts the app, opens the Song tab and taps its featured artist's banner. */
    private fun tapFeaturedArtist(): MainActivity {
        val activity = CloudScreens.mainScreen()
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Song.menuId
        // The Song tab fills its list after the tab switch, so this waits until some row of the
        // shown SongFragment holds a g1 view. It then taps the first one.
        MenuScreens.waitUntil { MenuScreens.rows(MenuScreens.shown<SongFragment>(activity)).any { it.findViewById<View>(R.id.g1) != null } }
        MenuScreens.rows(MenuScreens.shown<SongFragment>(activity)).firstNotNullOf { it.findViewById<View>(R.id.g1) }.performClick()
        MenuScreens.idle()
        return activity
    }

    @Test
    @Config(application = MainApplication::class)
    fun theFeaturedArtistSellsThePackUnpaidAndARestoreFindsOnlyWhatPlayHolds() {
        val activity = tapFeaturedArtist()
        val page = MenuScreens.shown<JheIapFragment>(activity)
        val iap = IapViewBinding.bind(page.requireView())
        // The buy button's text is the E2 string formatted with an empty argument.
        assertEquals(activity.getString(R.string.E2, ""), iap.buyButton.text.toString())

        iap.buyButton.performClick()
        MenuScreens.idle()
        // After the buy tap the page stays resumed and the billing repository owns nothing.
        assertTrue(page.isResumed && activity.billingRepository.getOwnedProducts().isEmpty())

        iap.titleText.performClick()
        MenuScreens.idle()
        // Only checks that some activity was started, not which one.
        assertTrue(shadowOf(activity).nextStartedActivity != null)

        CloudScreens.signIn(activity, "Ann Lee")
        iap.titleText.performClick()
        // Signed in, the same tap runs the restore. The wait ends once any fragment under the
        // page's child manager shows the I9 text.
        MenuScreens.waitUntil { CloudScreens.all(page.childFragmentManager).any { CloudScreens.shows(it, activity.getString(R.string.I9)) } }

        // Bought on Play elsewhere (the test's own call): the purchase finds it owned, then a restore finds it.
        PlayStore.setPurchased("jhe_pack")
        iap.buyButton.performClick()
        MenuScreens.idle()
        iap.titleText.performClick()
        // With the pack owned, the restore's result shows the q9 text instead.
        MenuScreens.waitUntil { CloudScreens.all(page.childFragmentManager).any { CloudScreens.shows(it, activity.getString(R.string.q9)) } }
        // Owned, its start button opens the pack's landing page.
        iap.buyButton.performClick()
        // The landing fragment is looked for in the activity's manager, not the page's children,
        // and must be visible.
        MenuScreens.waitUntil { activity.supportFragmentManager.fragments.any { it is JheLandingFragment && it.isVisible } }
    }

    @Test
    @Config(application = MainApplication::class)
    fun theBoughtPackOpensItsLandingPageWhoseTimelineAndGearOpenTheirPages() {
        // Owned before the app starts, so tapping the featured artist leads straight to the
        // landing page.
        PlayStore.setPurchased("jhe_pack")
        addAutoToneSong()
        // A fault on the main thread (the list taking the songs) ends the app: caught here to fail the test.
        val crashes = mutableListOf<Throwable>()
        // Faults reaching the test thread's handler are collected in crashes while the landing
        // page fills, instead of being lost.
        val mainThread = Thread.currentThread().apply { setUncaughtExceptionHandler { _, e -> crashes.add(e) } }
        val activity = tapFeaturedArtist()
        val landing = MenuScreens.shown<JheLandingFragment>(activity)
        MenuScreens.waitUntil { "Song v1" in MenuScreens.listTexts(landing) }
        // The handler is removed before asserting, so later faults behave as usual.
        mainThread.uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)
        fun tapFirstIn(list: Int) = MenuScreens.rows(landing).firstNotNullOf { it.findViewById<RecyclerView>(list) }.run {
            // A RecyclerView here has no window to lay it out. It is measured at 480 px wide and
            // up to 2000 px tall and laid out by hand; only then does getChildAt(0) return a row
            // to tap.
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            layout(0, 0, 480, 2000)
            getChildAt(0).performClick()
            MenuScreens.idle()
        }
        tapFirstIn(R.id.xe)
        MenuScreens.shown<TimelineSongsFragment>(activity)
        // Popping the timeline page brings the landing page back before the amp_list tap.
        activity.supportFragmentManager.popBackStack()
        MenuScreens.idle()
        tapFirstIn(R.id.amp_list)
        MenuScreens.shown<JheGearFragment>(activity)
    }
}
