package com.ixbevik.spark.mixer

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.Tone
import com.ixbevik.spark.ble.AmpScreens
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.SparkSysInfo
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.mixer.ui.MixerFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 19: on a multi-input amp, the Tone tab's input button opens the mixer, whose input 1 volume reaches the amp. */
@RunWith(RobolectricTestRunner::class)
class MixerTest {
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun theInputButtonOpensTheMixerAndAChannelVolumeReachesTheAmp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val amp = AmpScreens.connect(activity, JamUpConst.SparkType.SPARK_PRO.value)
        val tone = activity.supportFragmentManager.fragments.filterIsInstance<Tone>().single()
        tone.binding.actionButton.performClick()
        val mixer = CloudScreens.await { tone.childFragmentManager.fragments.filterIsInstance<MixerFragment>().firstOrNull()?.view }
        // The first 0-100 slider is input 1's volume.
        val volume = CloudScreens.await {
            ((mixer as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.all()
                .firstOrNull { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range?.endInclusive == 100f }
        }
        volume.config[SemanticsActions.SetProgress].action!!.invoke(40f)
        CloudScreens.await { amp.state["ChannelVolume/" + SparkSysInfo.InOutChannel.INPUT_CHANNEL_CH1.value]?.takeIf { (it as Number).toFloat() == 0.4f } }
    }
}
