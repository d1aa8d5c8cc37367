/*
 * Checks that a SharedPreferencesDataStore's writes can be read back by later instances built on
 * the same application context, and that the controller's model comes back as its numeric id. Each
 * write is awaited before the next instance reads, so every assert sees a finished write.
 */
package com.almelia.atshared

import android.app.Application
import com.almelia.atshared.storage.DataStore
import com.almelia.atshared.storage.SharedPreferencesDataStore
import mock.MockBleConnection
import mock.MockBleDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** An added controller is kept by the SDK's store and found again by a new one; a failed connection is kept apart and removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoredControllersTest {

    @Test
    fun addedControllerIsKeptWithItsModel() {
        val context = RuntimeEnvironment.getApplication()
        val device = MockBleDevice.Builder().deviceMacAddress("00:11:22:33:44:55").connection(MockBleConnection.Builder().build()).build()
        val controller = AlmeLiaPeripheral.getDeviceWithoutCache(device, AlmeLiaPeripheral.Model.BT500S4, true) { true }

        val store = SharedPreferencesDataStore(context)
        store.addAlmeLia(controller).blockingAwait()
        store.addFailedConnection("00:11:22:33:44:66").blockingAwait()
        store.setEnabled(true).blockingAwait()

        // A second instance over the same context, so the asserts can only pass through state that
        // the two instances share.
        val reopened = SharedPreferencesDataStore(context)
        // The controller is stored as its address paired with the numeric value of the model's id,
        // not as the model enum itself.
        assertEquals(setOf(DataStore.AlmeLia("00:11:22:33:44:55", AlmeLiaPeripheral.Model.BT500S4.modelID().value())), reopened.addedAirTurns.blockingGet())
        assertEquals(setOf("00:11:22:33:44:66"), reopened.failedConnections.blockingGet())
        assertEquals(true, reopened.enabled.blockingGet())

        // The removal goes through the reopened instance and is checked by a third one, so it too
        // must reach the shared storage.
        reopened.removeFailedConnection("00:11:22:33:44:66").blockingAwait()
        assertEquals(emptySet<String>(), SharedPreferencesDataStore(context).failedConnections.blockingGet())
        // The model also goes back from the controller's type through Model.fromType to BT500S4.
        assertEquals(AlmeLiaPeripheral.Model.BT500S4, AlmeLiaPeripheral.Model.fromType(AlmeLiaPeripheral.typeOf(controller)))
    }
}
