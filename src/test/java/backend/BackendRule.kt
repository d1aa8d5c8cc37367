package backend

import com.android.billingclient.api.PlayStore
import org.junit.rules.ExternalResource

/** Starts the backend stand-in once for the test JVM and gives each test an empty backend and Play account. */
class BackendRule : ExternalResource() {
    override fun before() {
        BackendServer.start()
        BackendServer.reset()
        PlayStore.clear()
    }
}
