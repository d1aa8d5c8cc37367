/*
 * Runs SymeToModel's AI assistant calls against the local backend of BackendRule, seeding cloud
 * presets into its store first. The model is wired with NetworkModule's main Retrofit over a plain
 * Gson and OkHttpClient. It is lazy, so it is built inside a test, after the rule has set up. Each
 * call's flow is read with first().
 */
package symeto

import app.di.NetworkModule
import backend.BackendRule
import backend.BackendServer
import backend.ToneCloudRoutes
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixbevik.spark.symeto.model.SymeToApiService
import com.ixbevik.spark.symeto.model.SymeToModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** The AI assistant's round trip as SymeToModel makes it: prompt, message, request, presets. */
class SymeToModelTest {
    @get:Rule
    val backend = BackendRule()

    private val model by lazy {
        SymeToModel().apply {
            val retrofit = NetworkModule().provideMainRetrofit(Gson(), OkHttpClient())
            symeToApiService = SymeToApiService(retrofit.create(ApiClient::class.java))
        }
    }

    /**
     * Stores a preset with a name and tags under the tone cloud's presets and returns the `_id`
     * string of the stored object, which a request refers to.
     */
    private fun cloudPreset(name: String, vararg tags: String) = BackendServer.store.add(ToneCloudRoutes.PRESETS, JsonObject().apply {
        addProperty("name", name)
        add("tags", JsonArray().apply { tags.forEach(::add) })
    }, "_id").get("_id").asString

    /**
     * Reads a request's result list and resolves each preset id to its name, keeping the order the
     * server gave.
     */
    private fun presetsOf(requestId: String) = runBlocking {
        model.getSingleRequest(requestId).first().result_preset_list.map { model.getAIPresetById(it.id).first().name }
    }

    @Test
    fun aPromptFindsTheCloudPresetsThatShareItsWordsBestFirst() = runBlocking {
        cloudPreset("Clean jazz", "jazz", "clean")
        cloudPreset("Warm blues crunch", "blues", "warm")
        cloudPreset("Blues lead", "blues")
        val sent = model.sendMessage("a warm blues tone").first()
        // An empty err_msg is how the server reports a prompt it accepted.
        assertEquals("", sent.err_msg)
        val message = model.readMessage(sent.message_id).first()
        assertEquals("a warm blues tone", message.input)
        // "Warm blues crunch" shares both warm and blues with the prompt, "Blues lead" only blues,
        // and "Clean jazz" shares nothing and is left out.
        assertEquals(listOf("Warm blues crunch", "Blues lead"), presetsOf(message.request_id))
    }

    @Test
    fun anEmptyPromptIsAnsweredWithTheServersMessageAndMoreLikeThisLeavesOutItsPreset() = runBlocking {
        // A prompt of only spaces gets the server's message instead of an empty err_msg.
        assertTrue(model.sendMessage("  ").first().err_msg.isNotEmpty())
        val reference = cloudPreset("Metal rhythm", "metal", "tight")
        cloudPreset("Metal lead", "metal")
        cloudPreset("Ambient pad", "ambient")
        val request = model.moreLikeThis("", reference).first()
        // Of the other two presets, only "Metal lead" shares the metal tag, and the reference
        // itself is not returned.
        assertEquals(listOf("Metal lead"), presetsOf(request.request_id))
    }
}
