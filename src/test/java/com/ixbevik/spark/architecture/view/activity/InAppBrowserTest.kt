/*
 * Starts the in-app browser with a title and an address, then drives its popup menu. menuRow opens
 * the popup and lays out its list so that rows exist. Clicking one row puts the address on the
 * clipboard, and clicking another starts a chooser whose wrapped intent carries the address as
 * text.
 */
package com.ixbevik.spark.architecture.view.activity

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The in-app browser shows the page it is opened on, and its menu copies and shares that address. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppBrowserTest {

    /**
     * The address passed to start, later expected on the clipboard and in the share intent.
     */
    private val url = "https://example.com/help"

    /**
     * Reopens the popup on every call and returns the child at index, so each click works on a
     * freshly shown menu.
     */
    private fun menuRow(browser: InAppBrowserActivity, index: Int): View {
        browser.findViewById<View>(R.id.r0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the RecyclerView hb from the most recent popup window the application has shown.
        val list = shadowOf(browser.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.hb)
        // Under Robolectric the popup's list has no size and binds no rows, so it is measured and
        // laid out at an exact 1000×2000 before getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return list.getChildAt(index)
    }

    @Test
    fun menuCopiesAndSharesTheAddress() {
        // A plain host activity, used only to call start and to catch the intent it fires.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        InAppBrowserActivity.start(host, "Help", url)
        // Builds the browser from the exact intent start fired, so the title and address extras
        // reach it.
        val browser = Robolectric.buildActivity(InAppBrowserActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("Help", browser.findViewById<TextView>(R.id.bj).text.toString())

        // The rows: forward, share, copy, reload, open in the system browser.
        menuRow(browser, 2).performClick()
        val clipboard = browser.getSystemService(ClipboardManager::class.java)
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())

        menuRow(browser, 1).performClick()
        // The share row starts a chooser, which wraps the actual share intent in EXTRA_INTENT.
        val chooser = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
