/*
 * preset builds a minimal preset JSON with one effect and a description. Each test runs it through
 * fromHardware or toHardware and reads the fields back with org.json.
 */
package app.preset

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The wah presets rest on this: the amp's auto-wah marker becomes the app's effect id and back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoWahConverterTest {

    private fun preset(dspId: String, description: String) =
        """{"meta":{"description":"$description"},"sigpath":[{"dspId":"$dspId"}]}"""

    @Test
    fun markedPresetFromTheAmpBecomesAutoWahAndGoesBackWithItsMarker() {
        // The marker moves from the description into the effect id and leaves the description
        // empty. toHardware then restores both the id and the marker.
        val fromAmp = JSONObject(AutoWahConverter.fromHardware(preset("JH.Vox846", "~AW1"))!!)
        assertEquals("Vox846.Auto", fromAmp.getJSONArray("sigpath").getJSONObject(0).getString("dspId"))
        assertEquals("", fromAmp.getJSONObject("meta").getString("description"))

        val toAmp = JSONObject(AutoWahConverter.toHardware(fromAmp.toString()))
        assertEquals("JH.Vox846", toAmp.getJSONArray("sigpath").getJSONObject(0).getString("dspId"))
        assertEquals("~AW1", toAmp.getJSONObject("meta").getString("description"))
    }

    @Test
    fun anUnmarkedOrSwitchedOffPresetKeepsItsEffect() {
        // A marker ending in 0 is still cleared from the description, but the effect id stays as
        // it came.
        val off = JSONObject(AutoWahConverter.fromHardware(preset("JH.Vox846", "~AW0"))!!)
        assertEquals("JH.Vox846", off.getJSONArray("sigpath").getJSONObject(0).getString("dspId"))
        assertEquals("", off.getJSONObject("meta").getString("description"))
        val plain = preset("bias.reverb", "my tone")
        // Without a marker, toHardware gives back the same string.
        assertEquals(plain, AutoWahConverter.toHardware(plain))
    }
}
