/*
 * Drives the app from its main screen against a test backend: sign in, open the SymeTo tab, type a
 * tone description into the Compose text field, and wait for the result screen to hold the
 * backend's stored preset. Every wait goes through await, which advances the main looper 16 ms per
 * poll so that paused Choreographer frames keep arriving. The backend store is filled before the
 * main screen is created.
 */
package com.ixbevik.spark.symeto

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.BackendRule
import backend.BackendServer
import backend.ToneCloudRoutes
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixbevik.spark.architecture.model.data.BottomNavigationPage
import com.ixbevik.spark.cloud.CloudScreens
import com.ixbevik.spark.evretia.CloudAuthManager
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** From the app's start: a tone described on the AI tab opens the results, which hold the backend's presets for it. */
@RunWith(RobolectricTestRunner::class)
class AiToneTest {
    /**
     * BackendRule is a JUnit rule, applied around each test.
     */
    @get:Rule
    val backend = BackendRule()

    /** The account manager is one for the JVM: the next test begins signed out. */
    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    /** The home page's spinner animates for ever: frames come only as the clock moves, 16 ms a wait. */
    private fun <T> await(what: () -> T?): T = CloudScreens.await { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); what() }

    /**
     * Walks the semantics tree depth first, each node before its children, so firstOrNull finds
     * the earliest match in that order.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun aDescribedToneOpensItsResults() {
        // One preset stored under the presets route; its name is what the last wait looks for.
        BackendServer.store.add(ToneCloudRoutes.PRESETS, JsonObject().apply { addProperty("name", "Warm blues crunch") }, "_id")
        // The recommendation prompts answer with an empty playlists list.
        BackendServer.store.put("/v2/ai/recommendation_prompts", JsonParser.parseString("""{"data":{"playlists":[]}}"""))
        val main = CloudScreens.mainScreen()
        CloudScreens.signIn(main, "Ada Tone")
        // While paused, the Choreographer delivers frames only as the clock advances, 16 ms each,
        // which await's idleFor supplies.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        main.binding.bottomNavigation.selectedItemId = BottomNavigationPage.SymeTo.menuId
        val home = await { main.supportFragmentManager.fragments.filterIsInstance<SymeToHomeFragment>().firstOrNull() }
        // The first Compose node offering SetText is taken as the text field; the fragment's view
        // must hold the Compose root as its first child.
        val field = await {
            ((home.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
                .all().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
        }
        // The sent text ends in a newline; the test then waits for the result activity to be
        // started.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("warm blues\n"))

        // Drains started intents until one targets SymeToResultActivity; generateSequence stops at
        // the first null, so each poll reads only intents queued so far.
        val results = await { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == SymeToResultActivity::class.java.name } }
        // Robolectric does not launch started activities, so the result screen is built from the
        // captured intent.
        Robolectric.buildActivity(SymeToResultActivity::class.java, results).setup()
        // resultItems is read on the class, not on an instance; the wait ends once the last item's
        // first preset carries the stored name.
        await { SymeToResultViewModel.resultItems.value.lastOrNull()?.currentPresets?.get(0)?.value?.name?.takeIf { it == "Warm blues crunch" } }
    }
}
