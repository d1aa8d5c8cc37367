/*
 * Connects an amp of the SPARK_PRO type and opens the mixer from the Tone fragment's action
 * button. It then drives the mixer's Compose UI through its semantics tree rather than through
 * views. Nodes are collected by walking the unmerged tree from the root that the mixer's first
 * child view exposes. A click goes to the nearest ancestor that has an OnClick action. Each effect
 * is checked by polling the amp's state under "<name>/<channel value>" keys, with every lookup
 * wrapped in await and a block that yields null until the condition holds.
 */
package com.ixbevik.spark.mixer

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.mixer.ui.ImpedancePickerDialog
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.Tone
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.SparkSysInfo.InOutChannel
import com.ixbevik.spark.cloud.CloudScreens.await
import com.ixbevik.spark.mixer.ui.MixerFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.amp.AmpStandIn

/** On a multi-input amp, the Tone tab's input button opens the mixer, whose controls reach the amp. */
@RunWith(RobolectricTestRunner::class)
class MixerTest {
    /**
     * Both fields are lateinit and are set only by openMixer, so every test must call it first.
     */
    private lateinit var amp: AmpStandIn
    private lateinit var mixer: MixerFragment

    private fun openMixer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        amp = AmpScreens.connect(activity, JamUpConst.SparkType.SPARK_PRO.value)
        val tone = activity.supportFragmentManager.fragments.filterIsInstance<Tone>().single()
        tone.binding.actionButton.performClick()
        // The fragment may be added before its view exists, so takeIf keeps await waiting until
        // the view is created.
        mixer = await { tone.childFragmentManager.fragments.filterIsInstance<MixerFragment>().firstOrNull()?.takeIf { it.view != null } }
    }

    /**
     * Flattens the tree in pre-order, listing the node before its children's subtrees.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * Mapping an empty match to null keeps await polling, so callers always get at least one node.
     */
    private fun nodes(test: (SemanticsNode) -> Boolean): List<SemanticsNode> = await {
        ((mixer.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.all()
            .filter(test).ifEmpty { null }
    }

    /**
     * A text node may carry no click action itself, so this walks up through its parents. It
     * throws if no ancestor has an OnClick action.
     */
    private fun SemanticsNode.click() =
        generateSequence(this) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Text holds a list of strings, and they are joined with ", " before comparing, so a node with
     * several texts matches only on the joined form.
     */
    private fun texts(text: String) = nodes { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }

    private fun ampValue(name: String, channel: InOutChannel) = amp.state["$name/${channel.value}"]

    @Test
    fun aChannelVolumeReachesTheAmp() {
        openMixer()
        // The first 0-100 slider is input 1's volume.
        val volume = nodes { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range?.endInclusive == 100f }.first()
        // 40 on the 0-100 slider is expected to reach the amp as 0.4.
        volume.config[SemanticsActions.SetProgress].action!!.invoke(40f)
        // The stored value is compared as a Float, whatever Number type the amp state holds.
        await { ampValue("ChannelVolume", InOutChannel.INPUT_CHANNEL_CH1)?.takeIf { (it as Number).toFloat() == 0.4f } }
    }

    /** While inputs 3 and 4 are linked, the impedance picked for input 3 is sent for input 4 too. */
    @Test
    fun theLinkedPairTakesInput3sImpedance() {
        openMixer()
        texts("Link").single().click()
        // The link is stored under input 4's key.
        await { ampValue("InOutChannelLink", InOutChannel.INPUT_CHANNEL_CH4)?.takeIf { it == true } }
        // Inputs 1 and 3 show Standard; input 4's button is gone while the pair is linked.
        await { texts(mixer.getString(R.string.Kb)).takeIf { it.size == 2 } }[1].click()
        val picker = await { mixer.childFragmentManager.fragments.filterIsInstance<ImpedancePickerDialog>().firstOrNull()?.view }
        picker.findViewById<NumberPicker>(R.id.xc).value = 1
        picker.findViewById<View>(R.id.e2).performClick()
        // Picking value 1 for input 3 must reach both channels of the linked pair.
        await { ampValue("ImpedanceMode", InOutChannel.INPUT_CHANNEL_CH4)?.takeIf { it == 1 } }
        await { ampValue("ImpedanceMode", InOutChannel.INPUT_CHANNEL_CH3)?.takeIf { it == 1 } }
    }
}
