package com.ixbevik.spark.cloud

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.jam.LogoutDialogFragment
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.cloud.CloudScreens.all
import com.ixbevik.spark.cloud.CloudScreens.await
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.oauth.OAuthWebViewActivity
import com.ixbevik.spark.profile.SelfProfileFragment
import com.ixbevik.spark.utilities.ActionDialogFragment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 27: signed out, the Menu's profile row starts the web sign-in; its token signs the user in; the profile signs out. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @get:Rule
    val backend = BackendRule()

    /** The account manager is one for the JVM: a sign-in another test left would skip the web sign-in. */
    @Before
    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    @Test
    fun theProfileRowSignsInThroughTheWebPageAndTheProfileSignsOut() {
        val activity = CloudScreens.mainScreen()
        val user = CloudScreens.account("Ada Lovelace", "ada@example.com")
        shadowOf(activity).clearNextStartedActivities()
        val menu = CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)

        // The web page's sign-in and code exchange (OAuthSignInTest) end in the app's token.
        val web = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OAuthWebViewActivity::class.java.name, web.intent.component!!.className)
        BackendServer.store.add("/accounts/tokens", JsonObject().apply {
            addProperty("token", "ada-token")
            addProperty("user_id", user)
            addProperty("kind", "app")
        }, "token")
        shadowOf(activity).receiveResult(web.intent, Activity.RESULT_OK, Intent().putExtra("token", "ada-token"))
        await { MenuScreens.listTexts(menu).takeIf { "Ada Lovelace" in it } }

        // The new account's set-up prompt: later; then the profile's info button, its sign-out row and its confirm.
        val setUp = await { all(menu.childFragmentManager).filterIsInstance<ActionDialogFragment>().firstOrNull { it.isResumed } }
        setUp.requireView().findViewWithText(activity.getString(R.string.later)).performClick()
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)
        val profile = await { all(activity.supportFragmentManager).filterIsInstance<SelfProfileFragment>().firstOrNull { it.isResumed } }
        profile.requireView().findViewById<View>(R.id.Tf).performClick() // CollapsingDetailBinding.imageView4
        val logout = await { all(activity.supportFragmentManager).filterIsInstance<LogoutDialogFragment>().firstOrNull { it.isResumed } }
        MenuScreens.clickRow(logout, activity.getString(R.string.v9))
        val confirm = await { all(logout.childFragmentManager).filterIsInstance<ActionDialogFragment>().firstOrNull { it.isResumed } }
        confirm.requireView().findViewWithText(activity.getString(R.string.l9)).performClick()
        shadowOf(activity).clearNextStartedActivities()
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)
        assertEquals(OAuthWebViewActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    private fun View.findViewWithText(text: String): View = CloudScreens.find(this) { it is TextView && it.text.toString() == text }!!
}
