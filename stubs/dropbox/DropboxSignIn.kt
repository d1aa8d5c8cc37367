/*
 * Stand-in for the browser that shows Dropbox's sign-in page, which can't be had here. Dropbox's
 * AuthActivity (the served SDK's) opens that page with the app's request when the Dropbox app is not
 * on the phone, as here. The user signs in and allows the app, and the page sends the browser back to
 * the app's db-<app key> scheme with a code, which AuthActivity trades for the account's token. The
 * page is the backend stand-in's (DropboxRoutes), reached at the host setting.
 */
package dropbox

import android.content.Intent
import android.net.Uri
import com.ixbevik.spark.utilities.AppConfig
import java.net.HttpURLConnection
import java.net.URL

object DropboxSignIn {
    /** [account] signs in on the page that AuthActivity opened with [request] and allows the app: the browser's answer to the app. */
    fun allow(request: Intent, account: String): Intent {
        val page = request.data!!.buildUpon().encodedAuthority(AppConfig.hostOverride).appendQueryParameter("account", account).build()
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location")))
    }
}
