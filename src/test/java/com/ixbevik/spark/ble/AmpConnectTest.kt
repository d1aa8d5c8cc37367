package com.ixbevik.spark.ble

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Looper
import app.ble.support.LeScanner
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.amp.AmpStandIn
import java.time.Duration

/** From the main screen's connect popup, a scan finds the amp in range and the app connects to it. */
@RunWith(RobolectricTestRunner::class)
class AmpConnectTest {

    @Test
    fun connectPopupScansAndConnectsTheAmp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
        )
        AmpStandIn.install(activity, JamUpConst.SparkType.SPARK_2.value, "S20000123456")

        activity.showConnectPopup("Test")
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("HWConnection") as HardwareConnectionDialog
        dialog.requireView().findViewById<android.view.View>(R.id.close_button).performClick()
        repeat(20) { idle() }

        val amp = activity.deviceFinder.currentJamUpDevice as JamUpDevice
        assertEquals(AmpStandIn.ADDRESS, amp.address)
        assertTrue(amp.isConnected)
        // Connected: the connecting screen handed the amp back and closed.
        assertTrue(activity.supportFragmentManager.fragments.none { it is ConnectingFragment })
        amp.disconnect()
        repeat(4) { idle() }
    }

    /** An amp that drops its BLE link no longer counts as connected. */
    @Test
    fun anAmpThatDropsItsLinkIsNoLongerConnected() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val standIn = AmpScreens.connect(activity)
        val amp = activity.deviceFinder.currentJamUpDevice as JamUpDevice
        shadowOf(standIn.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        repeat(4) { idle() }
        assertFalse(amp.isConnected)
    }

    /** The connection with the app sent to the background on the connected screen: back in front, the amp is handed back and the screen closes. */
    @Test
    fun theConnectedAmpIsHandedBackAfterTheAppReturnsFromTheBackground() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        AmpScreens.startConnecting(activity)
        // Sent to the background within the connected screen's two seconds.
        for (turn in 1..300) {
            val connecting = activity.supportFragmentManager.fragments.filterIsInstance<ConnectingFragment>().firstOrNull()
            if (connecting?.childFragmentManager?.findFragmentById(R.id.a8) is SparkBackgroundFragment) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        screen.pause().stop()
        repeat(6) { idle() }
        screen.start().resume()
        repeat(2) { idle() }
        assertTrue(activity.supportFragmentManager.fragments.none { it is ConnectingFragment })
    }

    /** Over classic SPP: a Spark MINI is found by classic discovery and connects over RFCOMM. */
    @Test
    fun aSparkMiniConnectsOverClassicSpp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AmpScreens.connect(activity, JamUpConst.SparkType.SPARK_MINI.value, "S10000123456")
        assertEquals(BluetoothType.SPP, (activity.deviceFinder.currentJamUpDevice as JamUpDevice).bluetoothType)
    }

    /** The error path over classic SPP: a Spark 40 that refuses the socket leaves the connecting screen on its not-connected error. */
    @Test
    fun aClassicAmpThatRefusesShowsTheConnectError() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
        )
        AmpStandIn.install(activity, JamUpConst.SparkType.SPARK_40.value, "S40000123456").refuseConnections()

        activity.showConnectPopup("Test")
        idle()
        (activity.supportFragmentManager.findFragmentByTag("HWConnection") as HardwareConnectionDialog)
            .requireView().findViewById<android.view.View>(R.id.close_button).performClick()
        var connecting: ConnectingFragment? = null
        for (turn in 1..60) {
            idle()
            connecting = activity.supportFragmentManager.fragments.filterIsInstance<ConnectingFragment>().firstOrNull()
            if (connecting?.childFragmentManager?.findFragmentById(R.id.a8) is ErrorFragment) break
        }
        assertTrue(connecting!!.childFragmentManager.findFragmentById(R.id.a8) is ErrorFragment)
        assertEquals(activity.resources.getStringArray(R.array.h)[1], connecting!!.requireView().findViewById<android.widget.TextView>(R.id.f5).text.toString())
        // The error screen itself shows the error it was given.
        assertEquals(activity.resources.getStringArray(R.array.h)[1], connecting!!.childFragmentManager.findFragmentById(R.id.a8)!!.requireView().findViewById<android.widget.TextView>(R.id.error_message).text.toString())
        assertFalse((activity.deviceFinder.currentJamUpDevice as JamUpDevice?)?.isConnected == true)
    }

    /** The BLE scan: a device advertising the amp's service with a manufacturer entry shorter than an address is reported under its radio address. */
    @Test
    fun aShortAddressEntryKeepsTheRadioAddress() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        val adapter = activity.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("0C:AE:7D:00:00:03")
        // The service 0xffc0, then the amp maker's entry (0x5d29) with two bytes only.
        val record = byteArrayOf(3, 0x03, 0xc0.toByte(), 0xff.toByte(), 5, 0xff.toByte(), 0x29, 0x5d, 1, 2)
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0L))
        val found = mutableListOf<String>()
        LeScanner(activity).apply { setDeviceFoundCallback { _, _, address -> found.add(address) } }.startScan(activity, 3000, null)
        assertEquals(listOf(device.address), found)
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(100)
    }
}
