/*
 * The controller SDK singleton is started and enabled on a data store backed by shared
 * preferences. One scan result is taken per known model, and the test checks that every model
 * shows up. It adds the BT500S4 and checks that the manager and the data store both keep it. The
 * test ends by disconnecting the controller and clearing every stored controller.
 */
package com.almelia.atshared

import android.app.Application
import com.almelia.atshared.storage.DataStore
import com.almelia.atshared.storage.SharedPreferencesDataStore
import component.AirTurnComponent
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The SDK, started on its mock client, scans the mock controllers, adds one, connects it and keeps it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControllerScanTest {

    @Test
    fun scannedControllerIsAddedConnectedAndKept() {
        val context = RuntimeEnvironment.getApplication()
        val manager = StoredAlmeLiaConnectionManager.getInstance()
        // blockingAwait makes start and then enable finish, in that order, before any scan begins.
        manager.start(SharedPreferencesDataStore(context), context, AirTurnComponent::class.java, true).blockingAwait()
        manager.setEnabled(true).blockingAwait()

        // take(n), with n the number of models, ends the scan; the 10 second timeout fails the
        // test if fewer results arrive.
        val scanned = (manager.central.scan().take(AlmeLiaPeripheral.Model.values().size.toLong()).timeout(10, TimeUnit.SECONDS).toList().blockingGet() as List<*>)
            .map { it as AlmeLiaPeripheral }
        // Since n results must cover n models, set equality means each model was scanned exactly
        // once.
        assertEquals(AlmeLiaPeripheral.Model.values().toSet(), scanned.map { it.model }.toSet())
        val controller = scanned.first { it.model == AlmeLiaPeripheral.Model.BT500S4 }

        val event = manager.addAlmeLia(controller).blockingGet() as StoredAlmeLiaConnectionManager.AlmeLiaConnectionEvent
        assertFalse(event.isError)
        assertTrue(controller.isConnected)
        assertEquals(setOf(controller), manager.connectedAirTurns)
        // The store keeps the controller as its MAC address plus the model's numeric id.
        assertEquals(
            setOf(DataStore.AlmeLia(controller.macAddress, AlmeLiaPeripheral.Model.BT500S4.modelID().value())),
            manager.dataStore.addedAirTurns.blockingGet()
        )

        manager.disconnectAlmeLia(controller)
        assertFalse(controller.isConnected)
        // The SDK comes from getInstance and outlives this test, so the stored controllers are
        // cleared for the tests after it.
        manager.removeAllAirTurns().blockingAwait()
    }
}
