/*
 * A mock BLE device is wrapped as a foot switch, and three switch events on port 2 are sent into a
 * channel: down, up and up. The test then checks the switch's type and its firmware version. It
 * drains the channel and checks that port 2 arrives as Switch3 and that the second quick release
 * adds a DoubleTap before its Up.
 */
package com.almelia.atshared

import android.app.Application
import com.almelia.atshared.atsc.ATPort
import com.ixbevik.spark.architecture.model.data.footswitch.AlmeLiaFootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchAction
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchEvent
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import kotlinx.coroutines.channels.Channel
import mock.MockBleConnection
import mock.MockBleDevice
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A press on a foot-switch controller's port reaches the app as the switch it stands for, and two releases close together as a double tap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FootSwitchPressTest {

    @Test
    fun portTwoOfASparkControlIsSwitchThreeAndAQuickSecondReleaseIsADoubleTap() = runBlocking {
        // The test expects the device name to give the type SparkControl and the firmware "1.2.0".
        val device = MockBleDevice.Builder().deviceMacAddress("00:11:22:33:44:77").deviceName("SKC50S-4 1.2.0 Spark")
            .connection(MockBleConnection.Builder().build()).build()
        val footSwitch = AlmeLiaFootSwitch(AlmeLiaPeripheral.getDeviceWithoutCache(device, AlmeLiaPeripheral.Model.BT500S4, false) { true })
        // Unlimited capacity lets every event wait in the buffer, since nothing receives until the
        // three sends have returned.
        val events = Channel<FootSwitchEvent>(Channel.UNLIMITED)

        footSwitch.sendSwitchEvent(events, FootSwitchAction.Down, ATPort.ATPort2, footSwitch)
        footSwitch.sendSwitchEvent(events, FootSwitchAction.Up, ATPort.ATPort2, footSwitch)
        // This second release of the same port comes right after the first and yields DoubleTap
        // followed by Up.
        footSwitch.sendSwitchEvent(events, FootSwitchAction.Up, ATPort.ATPort2, footSwitch)
        // Closing the channel lets the for loop below end once the buffered events are read.
        events.close()

        assertEquals(SparkControlType.SparkControl, footSwitch.type)
        assertEquals("1.2.0", footSwitch.firmwareVersion)
        val received = mutableListOf<FootSwitchEvent>()
        for (event in events) received.add(event)
        // Down then Up produce one event each; the extra release produces two events. That makes
        // four Switch3 events, each carrying this foot switch.
        assertEquals(
            listOf(FootSwitchAction.Down, FootSwitchAction.Up, FootSwitchAction.DoubleTap, FootSwitchAction.Up).map { FootSwitchEvent.Switch3(it, footSwitch) },
            received
        )
    }
}
