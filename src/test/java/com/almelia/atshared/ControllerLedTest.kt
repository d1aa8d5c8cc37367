package com.almelia.atshared

import android.app.Application
import android.bluetooth.BluetoothGattCharacteristic
import com.almelia.atshared.constants.AlmeLiaUUIDs
import com.google.gson.Gson
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper
import com.ixbevik.spark.architecture.model.data.footswitch.AlmeLiaFootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlLedConfig
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.model.storage.SparkControlLedConfigStorage
import com.google.gson.reflect.TypeToken
import mock.MockBleClient
import mock.MockBleConnection
import mock.MockBleDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 12: a Spark Control X's LEDs follow its profile through the SDK: the hardware preset selected lights its switch
 * alone, white, and darkens the other presets' switches. The controller is a mock device named as a Control X: the
 * SDK's mock client names none so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControllerLedTest {

    @Test
    fun theSelectedPresetsSwitchLightsAlone() {
        val context = RuntimeEnvironment.getApplication()
        val written = mutableListOf<List<Int>>()
        val command = AlmeLiaUUIDs.IxbeVikCommandCharacteristic.Write.uuid
        val connection = MockBleConnection.Builder()
            .addService(AlmeLiaUUIDs.Service.IxbeVikCommandService.uuid, MockBleClient.CharacteristicsBuilder().addCharacteristic(command, ByteArray(0), BluetoothGattCharacteristic.PROPERTY_WRITE).build())
            .characteristicWriteCallback(command) { _, _, data, result -> written.add(data.map { it.toInt() and 0xFF }); result.success() }
            .build()
        val device = MockBleDevice.Builder().deviceMacAddress("00:11:22:33:44:88").deviceName("SKC50X 1.0.0 SparkX").connection(connection).build()
        val peripheral = AlmeLiaPeripheral.getDeviceWithoutCache(device, AlmeLiaPeripheral.Model.SparkX, false) { true }
        val link = peripheral.connect(false).test()
        val footSwitch = AlmeLiaFootSwitch(peripheral)
        assertEquals(SparkControlType.SparkControlX, footSwitch.type)

        val storage = SparkControlLedConfigStorage(context, Gson())
        while (runCatching { storage.ledConfigList }.isFailure) Thread.sleep(50)
        val profile = Gson().fromJson<List<FootSwitchProfile>>(context.assets.open("SparkControl/default_profile_list_x.json").reader(), object : TypeToken<List<FootSwitchProfile>>() {}.type).first()
        val leds = SparkControlLedHelper(context, storage)
        leds.applyProfile(footSwitch, profile, true)
        written.clear()
        leds.updateLeds(FootSwitchCommand.SwitchHwPreset2, forceColor = SparkControlLedConfig.LedColor.White)
        // Each write: one LED command (LED, state, brightness, attribute, then red, green, blue); the preset switches stay "off", lit or dark. Presets 1-4 are on
        // switches 1-4, whose LEDs are those of ports 1, 2, 4 and 5.
        val black = listOf(0, 0, 0, 0, 0, 0)
        assertEquals(mapOf(0 to black, 1 to listOf(0, 255, 0, 255, 255, 255), 3 to black, 4 to black), written.associate { it[2] to it.subList(3, 9) })
        assertEquals(setOf(listOf(1, 1)), written.map { it.subList(0, 2) }.toSet())
        link.dispose()
    }
}
