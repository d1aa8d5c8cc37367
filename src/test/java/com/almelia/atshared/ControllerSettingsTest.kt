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
import com.almelia.atshared.constants.AlmeLiaUUIDs
import com.almelia.atshared.storage.SharedPreferencesDataStore
import component.AirTurnComponent
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 61: through the SDK, a mock Spark Control X's pedal port is switched off and calibrated, and the MIDI mode's
 * setting for that port is kept by mode and port; the controller answers both back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControllerSettingsTest {

    @Test
    fun aPortsCalibrationAndAModesMidiSettingReadBack() {
        val context = RuntimeEnvironment.getApplication()
        val manager = StoredAlmeLiaConnectionManager.getInstance()
        manager.start(SharedPreferencesDataStore(context), context, AirTurnComponent::class.java, true).blockingAwait()
        manager.setEnabled(true).blockingAwait()
        val controller = manager.central.scan().filter { it.model == AlmeLiaPeripheral.Model.SparkX }
            .take(1).timeout(10, TimeUnit.SECONDS).blockingFirst()
        manager.addAlmeLia(controller).blockingGet()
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

    private fun record(mode: ATMode, port: ATPort, data: ByteArray) =
        ATAssociatedModePortData().apply { this.mode = mode; this.port = port; associatedData = data }.data
}
