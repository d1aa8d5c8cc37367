/*
 * Checks the library PresetManager2 unpacks from the factory presets. It also checks that moving a
 * preset between two hand-built LocalCategory folders rewrites both category files. category()
 * writes a folder per preset with its preset.json, plus a category.json listing them in order,
 * then loads it. The move test reopens new LocalCategory objects from the same paths, so its
 * assertions read the files on disk rather than the objects it changed.
 */
package com.ixbevik.spark.preset

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The local preset library that the preset browser and the save dialog read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PresetLibraryTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun factoryPresetsUnpackIntoEachInputsLibrary() {
        val manager = PresetManager2.getInstance(context)

        // Input 1 hides the Mic category unless the device is a voice-capable one.
        assertEquals(listOf("Pop", "Rock"), manager.getCategories(0, false).map { it.name })
        // Passing true keeps the Mic category that the call above hides.
        assertEquals(listOf("Pop", "Rock", "Mic"), manager.sources[0].getFilteredCategories(true).map { it.name })
        assertEquals(listOf("Pop", "Rock"), manager.getCategories(1, false).map { it.name })
        // There is one source per input, each reading its own folder.
        assertEquals(listOf("Presets", "Presets-IN2"), manager.sources.map { it.dirPath })

        val preset = manager.getPreset(1).load()
        assertEquals("Pop Clean 2", preset.name)
        assertEquals(1, preset.presetType.toDordaZoIndex())
        assertNotNull(preset.content?.getJSONArray(PGPresetKey.SigPath.key))
    }

    @Test
    fun movingAPresetRewritesBothCategoryFiles() {
        val root = File(context.filesDir, "move").apply { mkdirs() }
        val pop = category(root, "Pop", "A")
        val rock = category(root, "Rock")
        // load() reads the preset's file first, so the preset carries its content into the new
        // category.
        val preset = (pop.getPreset(0) as Preset).load() as Preset

        pop.removePreset(0)
        // Inserting at presetCount appends the preset after Rock's existing presets; Rock starts
        // empty here.
        rock.insertPreset(preset, rock.presetCount)

        // A freshly loaded Pop with no presets shows that the removal was written to its file.
        assertEquals(0, LocalCategory(pop.path!!, preset.presetType).apply { load() }.presetCount)
        val reloaded = LocalCategory(rock.path!!, preset.presetType).apply { load() }
        assertEquals(listOf("A"), reloaded.map { it.name })
        // The move also writes the preset's own file under Rock's folder, in a subfolder named by
        // its uuid.
        assertEquals("A", JSONObject(File(rock.directory, "${preset.uuid}/preset.json").readText())
            .getJSONObject(PGPresetKey.META.key).getString(PGPresetKey.Name.key))
    }

    /**
     * Ids are "<category>-<preset name>", so the same preset name in two categories still gets
     * distinct folders.
     */
    private fun category(root: File, name: String, vararg presets: String): LocalCategory {
        val dir = File(root, name).apply { mkdirs() }
        val metas = org.json.JSONArray()
        presets.forEach { presetName ->
            val id = "$name-$presetName"
            metas.put(JSONObject().put("id", id).put("name", presetName))
            File(dir, id).mkdirs()
            File(dir, "$id/preset.json").writeText(
                JSONObject().put("type", JamUPTypes.Preset.type)
                    .put("meta", JSONObject().put("id", id).put("name", presetName))
                    .put("sigpath", org.json.JSONArray()).toString()
            )
        }
        File(dir, "category.json").writeText(
            JSONObject().put("meta", JSONObject().put("id", name).put("name", name)).put("presets", metas).toString()
        )
        // Loads with the canonical path and the DordaZo1 preset type.
        return LocalCategory(dir.canonicalPath, com.ixbevik.spark.ble.JamUpConst.PresetType.DordaZo1).apply { load() }
    }
}
