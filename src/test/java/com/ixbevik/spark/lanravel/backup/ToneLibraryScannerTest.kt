/*
 * Builds banks of presets in two chains' preset folders, scans them, then empties part of each
 * bank and scans again. BackupDiffer.diff, given the earlier scan first, should return exactly the
 * presets that the second scan lost. Each result should keep the chain its folder belongs to.
 */
package com.ixbevik.spark.lanravel.backup

import android.app.Application
import com.ixbevik.spark.evretia.dto.DordaZoType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Restore's undo: the presets added since a snapshot are found in the chains' preset folders and named. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToneLibraryScannerTest {

    /**
     * Writes <folder>/<bank>/category.json with one entry per id, named "Tone <id>". Calling it
     * again overwrites the file, and with no ids the presets array is empty.
     */
    private fun writeBank(filesDir: File, folder: String, bank: String, vararg ids: String) {
        val dir = File(File(filesDir, folder), bank).apply { mkdirs() }
        val presets = ids.joinToString(",") { """{"id":"$it","name":"Tone $it"}""" }
        File(dir, "category.json").writeText("""{"meta":{"name":"$bank"},"presets":[$presets]}""")
    }

    @Test
    fun presetsMissingAfterARestoreAreTheAddedOnesOfEachChain() {
        val filesDir = RuntimeEnvironment.getApplication().filesDir
        writeBank(filesDir, "Presets", "Rock", "a", "b", "c")
        writeBank(filesDir, "Presets-IN2", "Bass", "d")
        val before = ToneLibraryScanner.scan(filesDir)

        // Rock shrinks from a, b, c to a, and Bass loses d, so b, c and d are the presets the
        // restore would remove.
        writeBank(filesDir, "Presets", "Rock", "a")
        writeBank(filesDir, "Presets-IN2", "Bass")
        val added = BackupDiffer.diff(before, ToneLibraryScanner.scan(filesDir))

        assertEquals(listOf("b", "c", "d"), added.map { it.metaId }.sorted())
        // d was written only under Presets-IN2, so its chain type comes from that folder.
        assertEquals(DordaZoType.Chain2, added.single { it.metaId == "d" }.dordaZoType)
        // With a limit of 2, the first two names are listed and the lambda receives the count of
        // the rest: 3 - 2 = 1 gives "1 more".
        assertEquals("Tone b, Tone c, 1 more", BackupDiffer.summarize(added.sortedBy { it.metaId }, 2) { "$it more" })
    }
}
