package com.almelia.atshared

import android.app.Activity
import com.almelia.atshared.internal.AlmeLiaMockClient
import com.almelia.atshared.storage.SharedPreferencesDataStore
import component.AirTurnComponent
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.model.data.footswitch.AlmeLiaFootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.ble.JamUpConst
import io.nrbtech.rxandroidble.RxBleConnection
import mock.MockBleDevice
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * What the tests on foot-switch controllers share: the main screen, which starts the controller SDK (on the
 * mock controllers in range that the test JVM's setting picks, see app/pom.xml), with the amp connected.
 */
object ControllerScreens {
    /**
     * The controller tests run in a Robolectric sandbox of their own (this package instrumented sets it apart): the SDK
     * is a process-wide singleton, and every main screen of another test stays bound to it, so the view models of those
     * screens, whose amp is gone, would drop each controller that connects here.
     */
    const val SANDBOX = "com.almelia.atshared"

    val manager: StoredAlmeLiaConnectionManager get() = StoredAlmeLiaConnectionManager.getInstance()

    /** The screens a test opened here, closed by [reset]: one left open would go on handling the SDK's controllers for an amp now gone. */
    private val screens = mutableListOf<ActivityController<*>>()

    fun <T : Activity> open(screen: ActivityController<T>): T = screen.setup().also { screens.add(it) }.get()

    fun mainWithAmp(type: String = JamUpConst.SparkType.SPARK_2.value, serial: String = "S20000123456"): MainActivity {
        val main = open(Robolectric.buildActivity(MainActivity::class.java))
        AmpScreens.connect(main, type, serial)
        return main
    }

    /** The SDK started and enabled as the app starts it (on the BLE stand-in's client), without a main screen. */
    fun startedManager(): StoredAlmeLiaConnectionManager {
        val context = RuntimeEnvironment.getApplication()
        manager.start(SharedPreferencesDataStore(context), context, AirTurnComponent::class.java).blockingAwait()
        manager.setEnabled(true).blockingAwait()
        return manager
    }

    /** Adds the first controller of [type] in range (by the app's own check) to the app's controllers, as the connect screen does, and answers it. */
    fun addController(type: SparkControlType = SparkControlType.SparkControl): AlmeLiaPeripheral {
        val controller = manager.central.scan().filter { AlmeLiaFootSwitch(it).type == type }
            .take(1).timeout(10, TimeUnit.SECONDS).blockingFirst()
        manager.addAlmeLia(controller).blockingGet()
        return controller
    }

    /** The state the SDK's mock client keeps for [controller] (one a model, in the models' order), to press, charge or switch it. */
    fun state(controller: AlmeLiaPeripheral): AlmeLiaMockClient.DeviceState {
        fun field(owner: Any?, type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        val clients = (field(null, AlmeLiaMockClient::class.java, "allInstances") as List<*>).mapNotNull { (it as WeakReference<*>).get() as AlmeLiaMockClient? }
        val client = clients.single { it.client.getBleDevice(controller.macAddress) === controller.rxBleDevice }
        return (field(client, AlmeLiaMockClient::class.java, "deviceStates") as List<*>)[controller.model.ordinal] as AlmeLiaMockClient.DeviceState
    }

    /** The GATT link of [controller]'s mock device, to read and write its settings as the SDK's classes encode them. */
    fun link(controller: AlmeLiaPeripheral) =
        MockBleDevice::class.java.getDeclaredField("connection").apply { isAccessible = true }.get(controller.rxBleDevice) as RxBleConnection

    /** Forgets every controller the test added (the SDK outlives the test) and closes the screens it opened. */
    fun reset() {
        manager.removeAllAirTurns().blockingAwait()
        screens.forEach { it.close() }
        screens.clear()
    }
}
