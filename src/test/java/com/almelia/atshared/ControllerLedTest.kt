package com.almelia.atshared

import android.app.Application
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
import mock.MockBleConnection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

/**
 * A Spark Control X's LEDs follow its profile through the SDK: the hardware preset selected lights its switch
 * alone, white, and darkens the other presets' switches. The controller is the BLE stand-in's Control X.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControllerLedTest {

    @Test
    fun theSelectedPresetsSwitchLightsAlone() {
        val context = RuntimeEnvironment.getApplication()
        ControllerScreens.startedManager()
        val controller = ControllerScreens.addController(SparkControlType.SparkControlX)
        val footSwitch = AlmeLiaFootSwitch(controller)
        // What this test's helper writes on the controller's command characteristic (on this thread), kept on its way to the
        // controller. An app started by an earlier test also lights a controller that connects, from its own threads.
        val written = mutableListOf<List<Int>>()
        val testThread = Thread.currentThread()
        val command = AlmeLiaUUIDs.IxbeVikCommandCharacteristic.Write.uuid
        @Suppress("UNCHECKED_CAST")
        val callbacks = MockBleConnection::class.java.getDeclaredField("writeCallbacks").apply { isAccessible = true }
            .get(ControllerScreens.link(controller)) as MutableMap<UUID, MockBleConnection.CharacteristicWriteCallback>
        val controllers = callbacks.getValue(command)
        callbacks[command] = MockBleConnection.CharacteristicWriteCallback { device, c, data, result -> if (Thread.currentThread() === testThread) written.add(data.map { it.toInt() and 0xFF }); controllers.handle(device, c, data, result) }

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
        ControllerScreens.reset()
    }
}
