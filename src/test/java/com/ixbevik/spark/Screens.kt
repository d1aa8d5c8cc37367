package com.ixbevik.spark

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.ixbevik.spark.architecture.view.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Screens as a user sees them on a phone (run with @GraphicsMode(NATIVE) and the qualifiers of a 360 x 740 dp
 * phone): starts the app from the launcher, taps a view at its centre as a finger does, lists what a user can't
 * see or reach, and draws a screen to target/screens/.
 */
object Screens {
    const val PHONE = "w360dp-h740dp-xxhdpi"

    /** Launches SplashActivity with [launch] (the launcher's intent, or a deep link) and the activity it hands on to. */
    @JvmOverloads
    fun start(launch: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): Activity {
        host.NativeGraphicsHost.openFileDescriptors()
        launch.setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle()
        val next = shadowOf(splash).nextStartedActivity ?: return splash
        return Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
            .setup().get().also { idle() }
    }

    fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A finger's tap at the view's centre, sent to the window the view is in. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, action, x, y, 0))
        }
        idle()
    }

    /**
     * The controls (clickable views) and texts under [root] that a user can't use: 0 px, off the window, or, for
     * a control, not the view that a tap at its centre reaches. Views in a scrolling list or pager are only
     * checked for their size.
     */
    fun faults(root: View): List<String> {
        val faults = mutableListOf<String>()
        val window = Rect(0, 0, root.rootView.width, root.rootView.height)
        fun walk(view: View, scrolled: Boolean) {
            if (view.visibility != View.VISIBLE) return
            val text = (view as? TextView)?.text?.toString().orEmpty()
            val isControl = view.isClickable && view.isEnabled && view !is ViewGroup || view.hasOnClickListeners()
            if (isControl || text.isNotBlank()) {
                val box = bounds(view)
                when {
                    view.width == 0 || view.height == 0 -> faults += "0 px: ${name(view)}"
                    scrolled -> {}
                    !window.contains(box) -> faults += "off the window $box: ${name(view)}"
                    isControl && !reaches(root.rootView, box.centerX(), box.centerY(), view) ->
                        faults += "covered: ${name(view)} (a tap reaches ${hit(root.rootView, box.centerX(), box.centerY())?.let(::name)})"
                }
            }
            if (view is ViewGroup) {
                val scrolls = scrolled || view is ScrollView || view is NestedScrollView || view is HorizontalScrollView ||
                    view is RecyclerView || view is AbsListView || view is ViewPager || view is ViewPager2
                for (i in 0 until view.childCount) walk(view.getChildAt(i), scrolls)
            }
        }
        walk(root, false)
        return faults
    }

    /** Every shown view with its place and size in px, for reading along with the picture. */
    fun print(view: View, indent: String = "") {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.let { " \"$it\"" }.orEmpty()
        println("$indent${name(view)} ${bounds(view)}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }

    fun picture(root: View, name: String) {
        val view = root.rootView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        FileOutputStream(File("target/screens/$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun reaches(root: View, x: Int, y: Int, view: View): Boolean {
        var hit: View? = hit(root, x, y) ?: return false
        while (hit != null) {
            if (hit === view) return true
            hit = hit.parent as? View
        }
        return false
    }

    /** The view that a touch at (x, y) is handed to: the topmost shown child that takes it, as ViewGroup does. */
    private fun hit(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE || !bounds(view).contains(x, y)) return null
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) hit(view.getChildAt(i), x, y)?.let { return it }
        return view.takeIf { it.isClickable || it.isLongClickable }
    }

    private fun bounds(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    private fun name(view: View): String {
        val id = if (view.id == View.NO_ID) "" else runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("#${view.id}")
        return view.javaClass.simpleName + id
    }
}
