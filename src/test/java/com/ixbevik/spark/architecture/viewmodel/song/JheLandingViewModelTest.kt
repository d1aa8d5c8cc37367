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

/** Job 42: the artist pack's landing page lists its gear, then the auto tone songs from the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JheLandingViewModelTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun landingShowsTheGearAtOnceAndAddsTheAutoToneSongs() {
        BackendServer.store.add("/api/auto_tone_playlist", JsonObject().apply {
            addProperty("id", "v1")
            addProperty("type", "auto_tone")
            addProperty("title", "Song v1")
            addProperty("imageUrl", "https://img.example/v1.jpg")
            addProperty("duration", 200000)
            add("chords", JsonArray())
        })
        val context = RuntimeEnvironment.getApplication()
        val network = NetworkModule()
        val api = network.provideBillingApi(network.provideStoreRetrofit(Gson(), OkHttpClient()))
        val viewModel = JheLandingViewModelImpl(
            GearDataMapper(JheLandingDataSourceImpl(context, Gson())),
            VelvaNixRepository2(VelvaNixSourceImpl(api)),
            StringResourceImpl(context),
        )

        viewModel.refresh()
        val first = (viewModel.actionState.value as State.Success).data
        val gear = first.filterIsInstance<GearList>().single()
        assertEquals("JH.JTM45", gear.ampList.first().dspId)
        assertTrue(gear.ampList.all { it.isAmp } && gear.effectList.none { it.isAmp })

        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.actionState.value == State.Success(first) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val songs = (viewModel.actionState.value as State.Success).data.filterIsInstance<VideoInfo>()
        assertEquals(listOf("v1"), songs.map { it.vid })
    }
}
