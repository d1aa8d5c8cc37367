/*
 * Seeds news items into the backend store, opens the Menu, taps the notifications row and reads
 * the PgNewsFragment's list through MenuScreens. One test checks the list's order against the
 * items' start times. The other checks a view in the Menu's notifications row: it must be visible
 * while the news is open and gone once the news is dismissed.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.view.View
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.clickRow
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.idle
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.row
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.openMenu
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.shown
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.listTexts
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The menu's notifications row opens the news, newest first, from the news backend; unread news marks the row. */
@RunWith(RobolectricTestRunner::class)
class PgNewsTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Stores one marketing news item under /v1/news, keyed by its _id, with an empty image and
     * content built from the title: "Some news" gets the content "Some news text".
     */
    private fun post(id: String, title: String, start: String) {
        BackendServer.store.add("/v1/news", JsonObject().apply {
            addProperty("_id", id)
            addProperty("title", title)
            addProperty("content", "$title text")
            addProperty("image", "")
            addProperty("start_time", start)
            addProperty("message_type", "marketing")
        }, "_id")
    }

    @Test
    fun theNotificationsRowListsTheNewsNewestFirst() {
        // n1 is stored first but starts earlier than n2, so a list kept in insertion order would
        // fail the assertion below.
        post("n1", "Older news", "2026-01-05T10:00:00.000Z")
        post("n2", "Newer news", "2026-06-01T10:00:00.000Z")
        val activity = openMenu()
        clickRow(shown<MenuFragment>(activity), activity.getString(R.string.title_notifications))

        val news = shown<PgNewsFragment>(activity)
        waitUntil { "Older news" in listTexts(news) }
        // The filter keeps only the titles, since content texts end in " text" and not " news",
        // and compares them in list order.
        assertEquals(listOf("Newer news", "Older news"), listTexts(news).filter { it.endsWith(" news") })
    }

    @Test
    fun theMenusDotShowsUnreadNewsUntilTheNewsIsClosed() {
        post("n1", "Some news", "2026-01-05T10:00:00.000Z")
        val activity = openMenu()
        val menu = shown<MenuFragment>(activity)
        val notifications = activity.getString(R.string.title_notifications)
        clickRow(menu, notifications)
        val news = shown<PgNewsFragment>(activity)
        waitUntil { "Some news" in listTexts(news) }
        assertEquals(View.VISIBLE, row(menu, notifications).findViewById<View>(R.id.ze).visibility)

        // Idling after dismiss lets the Menu update its row before the view is read again.
        news.dismiss()
        idle()
        assertEquals(View.GONE, row(menu, notifications).findViewById<View>(R.id.ze).visibility)
    }
}
