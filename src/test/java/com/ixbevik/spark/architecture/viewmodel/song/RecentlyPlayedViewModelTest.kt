/*
 * Posts two plays through the recently played repository to the backend rule's server, then builds
 * the view model on that same repository. The test waits for the view model's first Success and
 * checks the order of titles. v2 is posted last and is expected first.
 */
package com.ixbevik.spark.architecture.viewmodel.song

import android.app.Application
import android.os.Looper
import app.di.NetworkModule
import backend.BackendRule
import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import com.ixbevik.spark.architecture.model.repository.RecentlyPlayedSongRepository
import com.ixbevik.spark.architecture.model.retrofit.UserApiService
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Song tab's recently played list shows the songs last played, the latest first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecentlyPlayedViewModelTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Each song is stored under /api/songs by vid; postSong refers to it by that vid.
     */
    private fun addSong(vid: String, title: String) = BackendServer.store.add("/api/songs", JsonObject().apply {
        addProperty("vid", vid)
        addProperty("title", title)
        addProperty("thumbnail", "https://img.example/$vid.jpg")
        addProperty("duration", 185000)
        addProperty("chords", "A, D")
    })

    @Test
    fun playedSongsAreListedLatestFirst() {
        addSong("v1", "First Song")
        addSong("v2", "Second Song")
        val network = NetworkModule()
        val repository = RecentlyPlayedSongRepository(
            UserApiService(network.provideSongApi(network.provideStoreRetrofit(Gson(), OkHttpClient())))
        )
        runBlocking {
            // collect() inside runBlocking waits for each post to finish. So v1 is recorded before
            // v2, and both exist before the view model asks.
            repository.postSong("v1").collect()
            repository.postSong("v2").collect()
        }
        val viewModel = RecentlyPlayedViewModelImpl(repository)

        // requestData, then loadNext. The state is then polled for up to 10 s until it is a
        // Success.
        viewModel.requestData()
        viewModel.loadNext()
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.state.value !is State.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The data is cast to a list and filtered to SavedSong, so other entries in it are
        // ignored.
        val songs = ((viewModel.state.value as State.Success).data as List<*>).filterIsInstance<SavedSong>()
        assertEquals(listOf("Second Song", "First Song"), songs.map { it.title })
    }
}
