/*
 * Renders the AI tab's landing and result composables in a bare ComponentActivity and works their
 * semantics tree by hand, with no Compose test rule. Nodes are found by text or content
 * description, and the nearest clickable ancestor's click action is run. Each click is followed by
 * idling the main looper so the result has recomposed. Callbacks passed to the pages record into
 * lists that the tests compare.
 */
package symeto.compose

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.ViewGroup
import app.symeto.model.OptionData
import app.symeto.model.PresetDataItem
import app.symeto.model.ResultItem
import com.google.gson.Gson
import com.ixbevik.spark.evretia.dto.PresetData
import com.ixbevik.spark.symeto.compose.SymeToResultPage
import com.ixbevik.spark.symeto.viewmodel.ResultType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The AI tab's landing and result pages, as far as they are in the build. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SymeToPagesTest {

    /**
     * The content view's first child is the Compose host view, and its first child is the owner
     * that implements ViewRootForTest. The unmerged tree keeps texts as their own nodes below a
     * clickable parent.
     */
    private fun show(content: @Composable () -> Unit): SemanticsNode {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        // Idling lets the first composition run before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        return (root as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
    }

    /**
     * Flattens the tree root first, then each child's subtree in order.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun SemanticsNode.clickOn(label: String) {
        // first throws if no node carries the label, either as one of its texts or in its content
        // descriptions.
        var node: SemanticsNode? = all().first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)
        }
        // The label usually sits on a child of the clickable node, so this walks up through the
        // parents. If no ancestor is clickable, node becomes null and the next line's !! fails.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling lets the click's state change recompose before the next lookup.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun landingPageSendsThePickedPrompt() {
        val options = listOf(OptionData("Blues", "A warm blues tone", "blues"), OptionData("Metal", "A tight metal tone", "metal"))
        val picked = mutableListOf<OptionData>()
        // Tapping the second option's text must hand back that option and nothing else.
        show { SymeToLandingPage("What tone do you want?", options, { picked += it }) }.clickOn("A tight metal tone")
        assertEquals(listOf(options[1]), picked)
    }

    @Test
    fun resultPagePreviewsSavesAndDislikesItsPreset() {
        // An empty JSON object is enough preset data for the page to show.
        val preset = PresetDataItem("Crunchy rhythm", Gson().fromJson("{}", PresetData::class.java))
        val result = ResultItem("crunch", "Here are your presets.", resultType = ResultType.PresetRawData, presets = listOf(preset))
        val previewed = mutableListOf<PresetDataItem>()
        val saved = mutableListOf<PresetDataItem>()
        val disliked = mutableListOf<PresetDataItem>()
        val page = show {
            // The preview callback calls done at once, so the preview ends straight away.
            SymeToResultPage(listOf(result), { item, done -> previewed += item; done() }, { saved += it }, { disliked += it }, {}, { null })
        }
        page.clickOn("Preview")
        page.clickOn("Download")
        page.clickOn("Dislike")
        // Dislike is tapped twice to check that the callback fires only once.
        page.clickOn("Dislike")
        assertEquals(listOf(preset), previewed)
        assertEquals(listOf(preset), saved)
        // A preset is disliked once, however often it is tapped.
        assertEquals(listOf(preset), disliked)
    }
}
