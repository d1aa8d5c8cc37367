/*
 * Shared helpers for tests that run the app against the backend rule's server. await polls the
 * main looper until a lambda answers non-null, and signIn and tapMenuRow build on it. all and find
 * walk fragment and view trees depth-first. shows combines find with a text match to tell whether
 * a fragment's view holds a given text.
 */
package com.ixbevik.spark.cloud

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.multitype.MultiTypeAdapter
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.architecture.view.fragment.menu.MenuFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2
import auth.AuthCallback
import com.ixbevik.spark.evretia.UserInfo
import com.ixbevik.spark.evretia.CloudAuthManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the cloud tests share: waiting on the backend's answers, an account, the Menu tab's rows. */
object CloudScreens {
    /** Runs the main looper until [what] answers something (the backend answers on other threads). */
    fun <T> await(what: () -> T?): T {
        // Up to 1000 turns with 20 ms of sleep each, about 20 s in all. The looper runs first in
        // each turn so posted callbacks can produce the answer.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** An account on the backend, signed in through the email sign-in; answers its user id. */
    fun signIn(activity: MainActivity, name: String, email: String = "${name.substringBefore(' ').lowercase()}@example.com"): String {
        // The account is created in the store first so the sign-in finds it. The default email is
        // the name's first word in lower case at example.com.
        val user = account(name, email)
        var done: UserInfo? = null
        CloudAuthManager.getInstance(activity).loginWithEmail(email, "secret", object : AuthCallback {
            override fun onSuccess(userInfo: UserInfo) { done = userInfo }
            override fun onError(code: Int, info: Any?) { throw AssertionError("$code $info") }
        })
        // Blocks until onSuccess has set done.
        await { done }
        return user
    }

    /**
     * The store answers the saved object with its id. The password matches the one signIn sends.
     */
    fun account(name: String, email: String): String = BackendServer.store.add("/accounts/users", JsonObject().apply {
        addProperty("email", email)
        addProperty("password", "secret")
        addProperty("full_name", name)
        addProperty("profile_image_url", "")
    }).get("id").asString

    fun mainScreen(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Opens the Menu tab and taps its row with [icon]. */
    fun tapMenuRow(activity: MainActivity, icon: Int): MenuFragment {
        activity.binding.bottomNavigation.selectedItemId = BottomNavigationPage.Menu.menuId
        // The Menu tab's fragment is added after the tab switch, so this waits for a resumed one
        // at any nesting depth.
        val menu = await { all(activity.supportFragmentManager).filterIsInstance<MenuFragment>().firstOrNull { it.isResumed } }
        val list = find(menu.requireView()) { it is RecyclerView } as RecyclerView
        // Finds the row by icon among the adapter's items. The index is -1 when none matches, and
        // then the !! below fails.
        val row = (list.adapter as MultiTypeAdapter).items.indexOfFirst { it is MenuItem2 && it.imgResId == icon }
        // Laid out by hand at 1080 by up to 20000 px so that view holders exist for rows far down
        // the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 20000)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return menu
    }

    /**
     * Each fragment comes before its own children, depth-first.
     */
    fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * Checks a view before its children and answers the first match, or null.
     */
    fun find(root: View, test: (View) -> Boolean): View? = when {
        test(root) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), test) }
        else -> null
    }

    /**
     * False while the fragment has no view; only a whole-text match counts.
     */
    fun shows(fragment: Fragment, text: String) = fragment.view?.let { find(it) { v -> v is TextView && v.text.toString() == text } } != null
}
