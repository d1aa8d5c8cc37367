package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The menu's screens as a user reaches them: the Menu tab, then taps on rows and buttons. */
object MenuScreens {

    /** Starts the main screen and chooses the Menu tab. */
    fun openMenu(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Menu.menuId
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper and the background work run until [done] holds (at most 5 s). */
    fun waitUntil(done: () -> Boolean) {
        repeat(1000) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        idle()
        check(done()) { "timed out" }
    }

    inline fun <reified T : Fragment> shown(activity: MainActivity): T =
        allFragments(activity.supportFragmentManager.fragments).filterIsInstance<T>().single { it.isAdded }

    fun allFragments(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }

    /** The rows of [screen]'s list, laid out. */
    fun rows(screen: Fragment): List<View> {
        val list = findList(screen.requireView())
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The texts of [screen]'s list, row by row. */
    fun listTexts(screen: Fragment): List<String> = rows(screen).flatMap { texts(it) }

    /** The row of [screen]'s list whose texts hold [title]. */
    fun row(screen: Fragment, title: String): View = rows(screen).first { texts(it).contains(title) }

    /** Taps the row of [screen]'s list whose texts hold [title]. */
    fun clickRow(screen: Fragment, title: String) {
        row(screen, title).performClick()
        idle()
    }

    /** The innermost view under [view] that takes taps and shows [text]. */
    fun clickable(view: View, text: String): View =
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).map { group.getChildAt(it) } }
            ?.firstOrNull { texts(it).contains(text) }?.let { runCatching { clickable(it, text) }.getOrNull() }
            ?: view.takeIf { it.hasOnClickListeners() } ?: throw NoSuchElementException()

    /** The texts that [view] shows, in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun findList(view: View): RecyclerView = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { findList(view.getChildAt(it)) }.getOrNull() }
        else -> throw NoSuchElementException()
    }
}
