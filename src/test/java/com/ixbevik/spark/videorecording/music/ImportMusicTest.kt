/*
 * Imports two trimmed pieces of music through the music repository, then checks the import view
 * model's list, the music list fragment built on it, the copied file, a removal and a clear-all.
 * Both imports share one picked file and one trim, and only their uuid and title differ. An empty
 * observer keeps the view model's list live. The main looper is idled after each change so that
 * posted work has run before the next assertion reads the list.
 */
package com.ixbevik.spark.videorecording.music

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import com.ixbevik.spark.videorecording.music.dto.MusicType
import com.ixbevik.spark.videorecording.music.repository.MusicRepository
import java.io.File
import java.time.LocalDateTime
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import viewmodel.ImportMusicViewModel

/** Trimmed music is imported into the app, shown in the music list newest first, removed and cleared. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportMusicTest {

    @Test
    fun importedMusicIsCopiedListedRemovedAndCleared() {
        val context = RuntimeEnvironment.getApplication()
        val picked = File(context.cacheDir, "picked.mp3").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val repository = MusicRepositoryProvider.getInstance(context).getRepository(MusicRepository.Type.MUSIC)
        // The trim runs from 1000 to 4000, so its duration is 4000 - 1000 = 3000, which is checked
        // below.
        val first = HistoryMusic(type = MusicType.Import, fileUri = Uri.fromFile(picked), title = "first", createdDate = LocalDateTime.now(), start = 1000, end = 4000)
        // A fresh uuid keeps second a separate entry from first, though it points at the same
        // picked file.
        val second = first.copy(uuid = java.util.UUID.randomUUID(), title = "second")

        repository.importMusic(first)
        repository.importMusic(second)
        val viewModel = ImportMusicViewModel(repository)
        viewModel.musicList.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        val listed = viewModel.musicList.value!!
        // second was imported after first, so it heads the list.
        assertEquals(listOf("second", "first"), listed.map { it.historyMusic.title })

        // The music list screen: the import row, the title, both pieces of music and the clear-all row.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ImportMusicFragment.newInstance()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = activity.findViewById<RecyclerView>(R.id.ue).adapter!!
        assertEquals(5, rows.itemCount)
        // listed[1] is first, whose trim gives 4000 - 1000 = 3000.
        assertEquals(3000L, listed[1].historyMusic.duration)
        // The listed entry's uri points at the app's copy, not at picked.mp3 in the cache folder.
        val copy = File(listed[1].fileUri.path!!)
        assertEquals(File(context.filesDir, "music"), copy.parentFile)
        // The copy keeps the picked file's bytes as they were.
        assertArrayEquals(byteArrayOf(1, 2, 3), copy.readBytes())

        // Removing the head, second, must leave only first.
        viewModel.removeMusic(listed[0])
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("first"), viewModel.musicList.value!!.map { it.historyMusic.title })

        viewModel.clearAll()
        shadowOf(Looper.getMainLooper()).idle()
        // Clearing leaves an empty list rather than a null value.
        assertEquals(emptyList<Any>(), viewModel.musicList.value)
    }
}
