package com.almelia.atshared

import android.app.Application
import com.almelia.atshared.atsc.ATAnalogAction
import com.almelia.atshared.atsc.ATAnalogInputConfigCalibrationState
import com.almelia.atshared.atsc.ATAnalogInputConfigManager
import com.almelia.atshared.atsc.ATAnalogPortConfig
import com.almelia.atshared.atsc.ATAssociatedModePortData
import com.almelia.atshared.atsc.ATMIDIChannel
import com.almelia.atshared.atsc.ATMIDIControlChange
import com.almelia.atshared.atsc.ATMIDIMessage
import com.almelia.atshared.atsc.ATMIDIValue
import com.almelia.atshared.atsc.ATMode
import com.almelia.atshared.atsc.ATPort
import com.almelia.atshared.atsc.ATPortConfig
import com.almelia.atshared.atsc.ATPortConfigItem
import com.almelia.atshared.atsc.ATPortConfigItemMechanism
import com.almelia.atshared.atsc.ATPortConfigItemValue
import com.almelia.atshared.atsc.ATPortConfigSequenceType
import com.almelia.atshared.constants.AlmeLiaUUIDs
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Through the SDK, a mock Spark Control X's pedal port is switched off and calibrated, and the MIDI mode's
 * setting for that port is kept by mode and port; a mock Spark Control keeps a switch port's setting in a mode. The
 * controllers answer each back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControllerSettingsTest {

    @Test
    fun aPortsCalibrationAndAModesMidiSettingReadBack() {
        val manager = ControllerScreens.startedManager()
        val controller = ControllerScreens.addController(SparkControlType.SparkControlX)
        val port = ATPort.ATPort1

        listOf(
            ATAnalogAction.setEnabled(port, false), ATAnalogAction.calibrateBegin(port), ATAnalogAction.calibrateMax(port),
            ATAnalogAction.calibrateMin(port, false), ATAnalogAction.calibrateCancel(port)
        ).forEach { controller.applyAnalogAction(it).blockingAwait() }
        // A step out of its calibration is refused.
        assertThrows(RuntimeException::class.java) { controller.applyAnalogAction(ATAnalogAction.calibrateMid(port)).blockingAwait() }
        val link = ControllerScreens.link(controller)
        val inputs = ATAnalogInputConfigManager(controller.model.defaultAnalogAvailability())
        assertTrue(inputs.parseDataForAllPorts(link.readCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogInputConfig.uuid).blockingGet()))
        val input = inputs.getConfigForPort(port)
        assertFalse(input.enabled)
        assertTrue(input.calibrated)
        assertEquals(ATAnalogInputConfigCalibrationState.ATAnalogInputConfigCalibrationStateNone, input.calibrationState)
        assertTrue(inputs.getConfigForPort(ATPort.ATPort2).enabled)

        // The MIDI mode's setting for the port: control change 11 on channel 2. Naming a mode (and no port) moves
        // the controller's reading to that mode's first port.
        val setting = AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogPortConfig.uuid
        val expression = ATMIDIMessage.controlChange(ATMIDIChannel.ATMIDIChannel2, ATMIDIControlChange.fastFromInt(11), ATMIDIValue.fastFromInt(0))
        link.writeCharacteristic(setting, record(ATMode.ATMode7, port, ATAnalogPortConfig(expression, false, 50, false).data)).blockingGet()
        link.writeCharacteristic(setting, record(ATMode.ATMode7, ATPort.ATPortNone, byteArrayOf())).blockingGet()
        val kept = ATAssociatedModePortData.parse(link.readCharacteristic(setting).blockingGet(), true, true, true, false, false)
        assertEquals(ATMode.ATMode7, kept.mode)
        assertEquals(port, kept.port)
        assertEquals(expression, ATAnalogPortConfig.parse(kept.associatedData).midiMessage)
        link.writeCharacteristic(setting, record(ATMode.ATMode2, ATPort.ATPortNone, byteArrayOf())).blockingGet()
        assertNull(ATAnalogPortConfig.parse(ATAssociatedModePortData.parse(link.readCharacteristic(setting).blockingGet(), true, true, true, false, false).associatedData).midiMessage)

        manager.removeAllAirTurns().blockingAwait()
    }

    @Test
    fun aSwitchPortsModeSettingReadsBack() {
        ControllerScreens.startedManager()
        val controller = ControllerScreens.addController()
        val link = ControllerScreens.link(controller)
        val setting = AlmeLiaUUIDs.ProgrammingCharacteristic.DigitalPortConfig.uuid
        // In the MIDI mode, switch 4 (port 4) sends control change 20 on channel 1 while pressed, value 127, then 0.
        fun change(value: Int) = arrayOf(ATMIDIMessage.controlChange(ATMIDIChannel.ATMIDIChannel1, ATMIDIControlChange.fastFromInt(20), ATMIDIValue.fastFromInt(value)))
        val press = ATPortConfigItem(ATPortConfigItemMechanism.ATPortConfigItemMechanismMomentary, ATPortConfigItemValue(change(127)), ATPortConfigItemValue(change(0)))
        val config = ATPortConfig(ATPortConfigSequenceType.ATPortConfigSequenceTypeSequence, arrayOf(press))
        link.writeCharacteristic(setting, record(ATMode.ATMode7, ATPort.ATPort4, config.data)).blockingGet()
        // Naming a mode and port moves the controller's reading to that mode's next switch port.
        link.writeCharacteristic(setting, record(ATMode.ATMode7, ATPort.ATPort3, byteArrayOf())).blockingGet()
        val kept = ATAssociatedModePortData.parse(link.readCharacteristic(setting).blockingGet(), true, true, true, false, false)
        assertEquals(ATPort.ATPort4, kept.port)
        assertEquals(config, ATPortConfig.parse(kept.associatedData, LongArray(1)))
        // A Spark Control has four switch ports.
        assertThrows(RuntimeException::class.java) { link.writeCharacteristic(setting, record(ATMode.ATMode7, ATPort.ATPort5, config.data)).blockingGet() }

        ControllerScreens.reset()
    }

    private fun record(mode: ATMode, port: ATPort, data: ByteArray) =
        ATAssociatedModePortData().apply { this.mode = mode; this.port = port; associatedData = data }.data
}
