/*
 * Seeds one preset in the test backend and opens the Cloud dialog on the main screen. It clicks
 * the share button of the first preset row, then the share dialog's third action, and reads the
 * chooser intent the activity started. The chooser holds the link as EXTRA_TEXT of its
 * EXTRA_INTENT and an IntentSender among its extras. Sending that sender with an
 * EXTRA_CHOSEN_COMPONENT acts as the user's pick, and the test then checks the share event
 * recorded for it.
 */
package com.ixbevik.spark.service

import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.multitype.MultiTypeAdapter
import backend.BackendRule
import backend.BackendServer
import backend.ToneCloudRoutes
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import com.ixbevik.spark.Cloud
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.cloud.CloudPresetFragment
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.utilities.ShareActionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A cloud preset's share button offers its link; "more" shares it through a chooser, whose choice reaches the share receiver. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Rows get view holders only once laid out, so without this findViewHolderForAdapterPosition
     * returns null. A 4000 px tall bound leaves room for the rows.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
    }

    @Test
    fun aSharedPresetLinkRecordsTheChosenTarget() {
        // The "_id" the store assigns is the id that the shared link must end with.
        val id = BackendServer.store.add(ToneCloudRoutes.PRESETS, JsonObject().apply {
            addProperty("name", "Blues Lead")
            addProperty("category", "Blues")
            addProperty("preset_for", "spark")
            addProperty("signal_chain_type", "in1")
        }, "_id").get("_id").asString
        val activity = CloudScreens.mainScreen()
        Cloud().show(activity.supportFragmentManager, null)

        // The row's share button asks the backend for the preset's link and offers it.
        val presets = CloudScreens.await {
            CloudScreens.all(activity.supportFragmentManager).filterIsInstance<CloudPresetFragment>().firstOrNull { it.isResumed }
                ?.requireView()?.findViewById<RecyclerView>(R.id.j4)?.takeIf { (it.adapter as MultiTypeAdapter).items.any { item -> item is PresetItemData } }
        }
        layOut(presets)
        // Other item types may come before the first preset row, so its adapter position is looked
        // up.
        val row = (presets.adapter as MultiTypeAdapter).items.indexOfFirst { it is PresetItemData }
        presets.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.sg).performClick()
        val dialog = CloudScreens.await { CloudScreens.all(activity.supportFragmentManager).filterIsInstance<ShareActionDialog>().firstOrNull()?.view }

        // Its third action ("more") shares the link through the chooser.
        val actions = dialog.findViewById<RecyclerView>(R.id.qg)
        layOut(actions)
        actions.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The chooser is the activity that the "more" action started.
        val chooser = shadowOf(activity).nextStartedActivity
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("https://${BackendServer.address}${ToneCloudRoutes.PRESETS}/$id", link)

        // Takes the first extra that is an IntentSender, whatever its key.
        val sender = chooser.extras!!.keySet().firstNotNullOf { chooser.extras!!.get(it) as? IntentSender }
        // The chosen component's package decides the "To" value that the event below expects.
        sender.sendIntent(activity, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.twitter.android", "Share")), null, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppsFlyerLib.getInstance().events.contains("EvreTia_Share" to mapOf("To" to "Twitter")))
    }
}
