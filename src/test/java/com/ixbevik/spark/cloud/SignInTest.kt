/*
 * Covers the two sign-in paths and their errors on MainActivity against the fake backend. Signed
 * out, the profile row starts OAuthWebViewActivity for a result; the test plays the web page by
 * storing an app token and returning it as that result, then signs out through the profile's
 * dialogs. With the global FeatureFlags entry "newApi", the app's own sign-in and sign-up
 * fragments are used instead, and the flag is removed in finally so later tests see it off.
 * CloudAuthManager is a JVM-wide singleton, so it is signed out both before and after each test.
 */
package com.ixbevik.spark.cloud

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.jam.LogoutDialogFragment
import app.ui.binding.DialogFormBinding
import app.ui.binding.EditFormBinding
import app.ui.binding.SignInBinding
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.evretia.EvreTiaLoginFragment
import com.ixbevik.spark.evretia.ResetPasswordDialog
import com.ixbevik.spark.evretia.SignUpFragment
import flags.FeatureFlags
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

/** Signed out, the Menu's profile row starts the web sign-in; its token signs the user in; the profile signs out. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * JUnit applies the rule around each test, and the tests seed accounts and tokens in
     * BackendServer.store while it holds.
     */
    @get:Rule
    val backend = BackendRule()

    /** The account manager is one for the JVM: a sign-in another test left would skip the web sign-in. */
    @Before
    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    @Test
    fun theProfileRowSignsInThroughTheWebPageAndTheProfileSignsOut() {
        val activity = CloudScreens.mainScreen()
        // The account exists before sign-in so that the stored token can point at its id.
        val user = CloudScreens.account("Ada Lovelace", "ada@example.com")
        // This clears earlier launches so that the next started activity read is the one this tap
        // causes.
        shadowOf(activity).clearNextStartedActivities()
        val menu = CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)

        // The web page's sign-in and code exchange (OAuthSignInTest) end in the app's token.
        val web = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OAuthWebViewActivity::class.java.name, web.intent.component!!.className)
        // The token record is stored before the result is delivered, so the backend already knows
        // "ada-token" when the app uses it.
        BackendServer.store.add("/accounts/tokens", JsonObject().apply {
            addProperty("token", "ada-token")
            addProperty("user_id", user)
            addProperty("kind", "app")
        }, "token")
        // The result must carry the intent that was started for result, with RESULT_OK and the
        // token in the "token" extra.
        shadowOf(activity).receiveResult(web.intent, Activity.RESULT_OK, Intent().putExtra("token", "ada-token"))
        await { MenuScreens.listTexts(menu).takeIf { "Ada Lovelace" in it } }

        // The new account's set-up prompt: later; then the profile's info button, its sign-out row and its confirm.
        val setUp = await { all(menu.childFragmentManager).filterIsInstance<ActionDialogFragment>().firstOrNull { it.isResumed } }
        setUp.requireView().findViewWithText(activity.getString(R.string.later)).performClick()
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)
        val profile = await { all(activity.supportFragmentManager).filterIsInstance<SelfProfileFragment>().firstOrNull { it.isResumed } }
        profile.requireView().findViewById<View>(R.id.Tf).performClick() // CollapsingDetailBinding.imageView4
        val logout = await { all(activity.supportFragmentManager).filterIsInstance<LogoutDialogFragment>().firstOrNull { it.isResumed } }
        // The row is chosen by the text of R.string.v9, and the confirm that follows is nested in
        // the logout dialog's own child manager.
        MenuScreens.clickRow(logout, activity.getString(R.string.v9))
        val confirm = await { all(logout.childFragmentManager).filterIsInstance<ActionDialogFragment>().firstOrNull { it.isResumed } }
        confirm.requireView().findViewWithText(activity.getString(R.string.l9)).performClick()
        // Cleared again, so the assertion below sees only the launch caused by tapping the profile
        // row while signed out.
        shadowOf(activity).clearNextStartedActivities()
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)
        assertEquals(OAuthWebViewActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    /** With the newApi switch on, the start's sign-in screen refuses a bad email and signs a new account up; the profile row's signs it in and asks for a reset. */
    @Test
    fun theAppsOwnSignInScreenSignsUpSignsInAndAsksForAReset() {
        // The flag is set before the main screen starts, so the app sees it from launch.
        FeatureFlags.switchedOn += "newApi"
        try {
            val activity = CloudScreens.mainScreen()
            val auth = CloudAuthManager.getInstance(activity)
            var signIn = shownSignIn(activity) // the onboarding's sign-in step
            // The address has no @, and connectButton must reject it with the R.string.t1 error
            // without signing in.
            signIn.searchInput.setText("grace-example.com")
            signIn.connectButton.performClick()
            assertEquals(activity.getString(R.string.t1), signIn.searchInput.error)

            // On the sign-in screen, saveButton is the button that leads to the sign-up screen
            // here.
            signIn.saveButton.performClick()
            val signUp = await { all(activity.supportFragmentManager).filterIsInstance<SignUpFragment>().firstOrNull { it.isResumed } }
            EditFormBinding.bind(signUp.requireView()).apply {
                suggestA.setText("Grace"); suggestB.setText("Hopper"); nameSuggest.setText("grace@example.com")
                // Both password fields hold the same value here, unlike the refusal test, so
                // sign-up can succeed.
                inputEdit.setText("secret"); nameEdit.setText("secret")
                // On this form, cancelButton is what submits it.
                cancelButton.performClick()
            }
            // Signed in once the screens have closed: the token comes before the user's details that end the sign-in.
            await { (auth.isLoggedIn && signInClosed(activity) && BackendServer.store.collection("/accounts/users").any { it.get("full_name").asString == "Grace Hopper" }).takeIf { it } }

            // Signing out makes the profile row open the sign-in screen again instead of the
            // profile.
            auth.signOut()
            signIn = openSignIn(activity)
            signIn.searchInput.setText("grace@example.com")
            signIn.nameInput.setText("secret")
            signIn.connectButton.performClick()
            await { (auth.isLoggedIn && signInClosed(activity)).takeIf { it } }

            auth.signOut()
            // On the sign-in screen, deleteButton is what opens the reset dialog.
            openSignIn(activity).deleteButton.performClick()
            val reset = await { all(activity.supportFragmentManager).filterIsInstance<ResetPasswordDialog>().firstOrNull { it.isResumed } }
            val form = DialogFormBinding.bind(reset.requireView())
            form.inputField.setText("grace@example.com")
            form.confirmButton.performClick()
            // Success shows as the dialog's title changing to R.string.reset_password_sent.
            await { form.titleView.text.toString().takeIf { it == activity.getString(R.string.reset_password_sent) } }
        } finally {
            FeatureFlags.switchedOn -= "newApi"
        }
    }

    /** With the newApi switch on, the sign-up screen shows the backend's refusals: passwords that differ, an email already registered. */
    @Test
    fun theSignUpScreenShowsTheBackendsRefusals() {
        FeatureFlags.switchedOn += "newApi"
        try {
            val activity = CloudScreens.mainScreen()
            // Ada is registered first so that the second attempt reuses an email that is already
            // taken.
            CloudScreens.account("Ada Lovelace", "ada@example.com")
            shownSignIn(activity).saveButton.performClick()
            val signUp = await { all(activity.supportFragmentManager).filterIsInstance<SignUpFragment>().firstOrNull { it.isResumed } }
            val form = EditFormBinding.bind(signUp.requireView())
            form.suggestA.setText("Grace"); form.suggestB.setText("Hopper"); form.nameSuggest.setText("grace@example.com")
            // "secret" and "secrets" differ, so the backend must refuse this first attempt.
            form.inputEdit.setText("secret"); form.nameEdit.setText("secrets")
            form.cancelButton.performClick()
            // The expected strings are the backend's own messages, shown as they are in
            // statusText.
            await { form.statusText.text.toString().takeIf { it == "passwords do not match" } }

            // Now the passwords match, so only the taken email can cause the refusal.
            form.nameSuggest.setText("ada@example.com"); form.nameEdit.setText("secret")
            form.cancelButton.performClick()
            await { form.statusText.text.toString().takeIf { it == "email already registered" } }
            // Only Ada's record is in the store, so neither refused attempt created a user.
            assertEquals(1, BackendServer.store.collection("/accounts/users").size)
        } finally {
            FeatureFlags.switchedOn -= "newApi"
        }
    }

    /** The Menu's profile row, signed out: the app's own sign-in screen. */
    private fun openSignIn(activity: MainActivity): SignInBinding {
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)
        return shownSignIn(activity)
    }

    private fun shownSignIn(activity: MainActivity): SignInBinding {
        // Waits for a resumed EvreTiaLoginFragment anywhere in the activity's nested managers.
        val screen = await { all(activity.supportFragmentManager).filterIsInstance<EvreTiaLoginFragment>().firstOrNull { it.isResumed } }
        return SignInBinding.bind(screen.requireView())
    }

    /**
     * True when neither the sign-in nor the sign-up fragment is left in any manager that all
     * walks.
     */
    private fun signInClosed(activity: MainActivity) = all(activity.supportFragmentManager).none { it is EvreTiaLoginFragment || it is SignUpFragment }

    /**
     * Matches the whole text exactly; the !! fails the test when no view has it.
     */
    private fun View.findViewWithText(text: String): View = CloudScreens.find(this) { it is TextView && it.text.toString() == text }!!
}
