/*
 * Creates an OAuthLauncher for each test instance. Its activity-result launcher only records the
 * launched intent, and its callback appends "token …" or "error …" to outcome. launchAuth
 * therefore runs before any test body. signInOnThePage posts the sign-in form to the test backend
 * and returns the redirect target. redirect hands that URL to OAuthWebViewActivity's
 * WebViewClient, pumps the main looper until the activity finishes, and passes its result to the
 * launcher's handleResult.
 */
package com.ixbevik.spark.oauth

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import backend.BackendRule
import backend.BackendServer
import com.google.gson.JsonObject
import com.ixbevik.spark.R
import di.DaggerAppComponent
import injection.InjectableApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The OAuth web sign-in (also the sign-in the AI tab asks for): the launcher, the web view's redirect, the token exchange. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OAuthSignInTest.App::class)
class OAuthSignInTest {
    /** Builds the component as SparkApplication does. */
    class App : InjectableApplication() {
        /**
         * Builds the Dagger component for this application and injects the application with it.
         */
        override fun applicationInjector() = DaggerAppComponent.builder().application(this).build().also { it.injectMembers(it) }
    }

    @get:Rule
    val backend = BackendRule()

    /**
     * Stays null until launchAuth calls the recording launch below.
     */
    private var launched: Intent? = null
    /**
     * Gets one entry per callback call, so single() checks that exactly one outcome arrived.
     */
    private val outcome = mutableListOf<String>()
    private val launcher = OAuthLauncher(RuntimeEnvironment.getApplication()).apply {
        setActivityResultLauncher(object : ActivityResultLauncher<Intent>() {
            override fun launch(input: Intent, options: ActivityOptionsCompat?) {
                launched = input
            }

            override fun unregister() {}

            // Never reached, because launch is overridden and nothing asks for the contract.
            override fun getContract(): ActivityResultContract<Intent, *> = throw UnsupportedOperationException()
        })
        launchAuth(object : AuthCallback {
            override fun onSuccess(accessToken: String) {
                outcome += "token $accessToken"
            }

            override fun onError(error: String) {
                outcome += "error $error"
            }
        })
    }

    /** The web sign-in page: the user's credentials with the request's challenge and state; answers where it redirects. */
    private fun signInOnThePage(state: String): String {
        // Registers the user in the backend store so the sign-in page accepts these credentials.
        BackendServer.store.add("/accounts/users", JsonObject().apply {
            addProperty("email", "ada@example.com")
            addProperty("password", "secret")
            addProperty("full_name", "Ada")
            addProperty("profile_image_url", "")
        })
        val auth = Uri.parse(launched!!.getStringExtra("auth_url"))
        // redirect_uri and code_challenge are copied from the launched auth URL. state comes from
        // the caller, so a test can send one that differs.
        val form = mapOf(
            "email" to "ada@example.com", "password" to "secret", "state" to state,
            "redirect_uri" to auth.getQueryParameter("redirect_uri")!!, "code_challenge" to auth.getQueryParameter("code_challenge")!!,
        ).entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        val page = URL("https://${BackendServer.address}/signin").openConnection() as HttpURLConnection
        // With redirects off, the answer's Location header is returned rather than fetched.
        page.instanceFollowRedirects = false
        page.requestMethod = "POST"
        page.doOutput = true
        page.outputStream.use { it.write(form.toByteArray()) }
        return page.getHeaderField("Location")
    }

    /** The web view follows the redirect; the activity's answer goes back to the launcher. */
    private fun redirect(location: String) {
        val activity = Robolectric.buildActivity(OAuthWebViewActivity::class.java, launched).setup().get()
        val webView = activity.findViewById<WebView>(R.id.ac)
        // Calls the client directly with a request describing a main-frame GET redirect to
        // location.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(location)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        })
        // Polls up to 250 times with a 20 ms sleep, about 5 s in all, idling the main looper so
        // the activity's posted work can run. Once the activity is finishing, the remaining rounds
        // do nothing.
        repeat(250) {
            if (!activity.isFinishing) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        // Passes on the activity's result code and intent, as a registered launcher would on
        // return.
        launcher.handleResult(ActivityResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
    }

    @Test
    fun theRedirectsCodeIsExchangedForTheAppsToken() {
        // Uses the launcher's own state, so the redirect matches the request.
        val state = Uri.parse(launched!!.getStringExtra("auth_url")).getQueryParameter("state")!!
        redirect(signInOnThePage(state))
        // single() fails unless exactly one callback fired. The remaining text is looked up as a
        // stored token.
        val token = outcome.single().removePrefix("token ")
        assertNotNull(BackendServer.store.find("/accounts/tokens", token, "token"))
    }

    @Test
    fun aRedirectWithAnotherStateIsRefused() {
        redirect(signInOnThePage("forged"))
        // A state other than the launched one yields this single error and no token.
        assertEquals(listOf("error State mismatch - possible CSRF attack"), outcome)
    }
}
