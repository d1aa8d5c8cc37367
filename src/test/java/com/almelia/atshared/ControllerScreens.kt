package com.almelia.atshared

import com.almelia.atshared.storage.SharedPreferencesDataStore
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.ble.AmpScreens
import component.AirTurnComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/**
 * What the tests on foot-switch controllers share: the controllers in range are the controller SDK's
 * mock client (as in ControllerScanTest), and the main screen with the amp connected.
 */
object ControllerScreens {
    val manager: StoredAlmeLiaConnectionManager get() = StoredAlmeLiaConnectionManager.getInstance()

    fun mainWithAmp(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        manager.start(SharedPreferencesDataStore(app), app, AirTurnComponent::class.java, true).blockingAwait()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // What MainActivity is to do at its start (asked of the lead): bind the controllers to the app.
        main.footSwitchRepository.bindActivity(main)
        AmpScreens.connect(main)
        return main
    }

    /** Adds the first controller in range to the app's controllers (as the connect screen does), and answers it. */
    fun addController(): AlmeLiaPeripheral {
        val controller = manager.central.scan().take(1).timeout(10, TimeUnit.SECONDS).blockingFirst() as AlmeLiaPeripheral
        manager.addAlmeLia(controller).blockingGet()
        return controller
    }

    /** Forgets every controller the test added (the SDK outlives the test). */
    fun reset() {
        manager.removeAllAirTurns().blockingAwait()
    }
}
