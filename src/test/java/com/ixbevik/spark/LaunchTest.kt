/*
 * Starts SplashActivity under Robolectric with either a launcher intent or a VIEW intent, and
 * reads the activity that it starts next. The deep link's query parameters travel to MainActivity
 * in a serializable SparkDeepLinkData extra, which is absent on the plain launch. The second test
 * then starts MainActivity with that forwarded intent, to check that the link is acted on there.
 */
package com.ixbevik.spark

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.ixbevik.spark.architecture.model.data.SparkDeepLinkData
import com.ixbevik.spark.architecture.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher intent and a deep link go from the splash to the main screen, the link's data with it; there the link opens its page. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    private fun launch(intent: Intent): Intent {
        // setup runs the activity through create, start and resume, and idling the main looper
        // then runs any work that the splash posted before it hands on.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun launcherAndDeepLinkReachTheMainScreen() {
        val plain = launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        assertEquals(MainActivity::class.java.name, plain.component!!.className)
        // A plain launch carries no deep-link data.
        assertFalse(plain.hasExtra("intent_spark_deep_link_path"))

        val linked = launch(Intent(Intent.ACTION_VIEW, Uri.parse("sparkeditor://pagelink/iap?product=P1")))
        assertEquals(MainActivity::class.java.name, linked.component!!.className)
        @Suppress("DEPRECATION")
        val data = linked.getSerializableExtra("intent_spark_deep_link_path") as SparkDeepLinkData
        // The link's query product=P1 arrives as the "product" entry of the data's value map.
        assertEquals("P1", data.value["product"])
    }

    @Test
    fun aToneCloudLinkOpensThePresetOnTheMainScreen() {
        val linked = launch(Intent(Intent.ACTION_VIEW, Uri.parse("sparkeditor://pagelink/evretia?id=42")))
        // MainActivity receives the forwarded intent with its extra, and the evretia path must
        // lead it to add a Cloud fragment.
        val main = Robolectric.buildActivity(MainActivity::class.java, linked).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.fragments.any { it is Cloud })
    }
}
