/*
 * Drives SongSearchHistoryFragment inside a bare AppCompatActivity under Robolectric. Three
 * searches go into one instance, then every fragment is removed, and a fresh instance is added so
 * its list can be checked. The test expects the history to outlive the fragment object, and
 * expects a clear done in one instance to show in the next.
 */
package com.ixbevik.spark

import android.app.Application
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The song search's history: a repeated search moves to the top, it survives reopening, and the last row clears it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongSearchHistoryTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat) }

    /**
     * commitNow attaches the fragment synchronously, so requireView works as soon as open returns.
     */
    private fun open(): SongSearchHistoryFragment = SongSearchHistoryFragment().also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Without measure and layout the RecyclerView binds no rows, and
     * findViewHolderForAdapterPosition returns null.
     */
    private fun rows(fragment: SongSearchHistoryFragment): RecyclerView =
        fragment.requireView().findViewById<RecyclerView>(R.id.ji).apply { measure(0, 0); layout(0, 0, 1000, 2000) }

    @Test
    fun repeatedSearchMovesToTopAndClearAllEmptiesTheHistory() {
        open().apply {
            addToHistory("blues")
            addToHistory("funk")
            addToHistory("blues")
        }
        activity.supportFragmentManager.fragments.forEach {
            activity.supportFragmentManager.beginTransaction().remove(it).commitNow()
        }

        val reopened = open()
        val list = rows(reopened)
        // The searches blues, funk, blues leave two entries, with blues before funk. The third row
        // holds the clear button.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("blues", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.v9).text)
        assertEquals("funk", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.v9).text)

        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<Button>(R.id.s2).performClick()
        assertTrue(reopened.isHistoryEmpty())
        assertTrue(open().isHistoryEmpty())
    }
}
