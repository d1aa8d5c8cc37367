package backend

import com.android.billingclient.api.PlayStore
import com.ixbevik.spark.evretia.CloudAuthManager
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * Starts the backend stand-in once for the test JVM and gives each test an empty backend and Play account. The
 * account manager is one for the JVM: a token left by an earlier test names an account the empty backend no longer
 * has, and the app's start-up refresh of it would sign out, in the background, an account the test signs in; so each
 * test begins signed out.
 */
class BackendRule : ExternalResource() {
    override fun before() {
        BackendServer.start()
        BackendServer.reset()
        PlayStore.clear()
        CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()
    }
}
