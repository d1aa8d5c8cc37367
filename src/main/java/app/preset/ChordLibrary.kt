package app.preset

import android.content.Context
import com.ixbevik.spark.preset.PresetItem
import com.ixbevik.spark.preset.PresetLibrary
import com.ixbevik.spark.utilities.extractZip
import java.io.File
import java.util.zip.ZipInputStream

/**
 * The presets of the amp's second input (chain 2), kept in the internal storage folder `Presets-IN2/`.
 * The folder is unpacked from the bundled archive the first time.
 */
class ChordLibrary(private val context: Context) : PresetLibrary {

    override val isEditable: Boolean = true
    override val dirPath: String = "Presets-IN2"
    override val rootDir: File = File(context.filesDir, dirPath)
    override val categories = ArrayList<PresetItem>()
    override val presetTypeIndex: Int = 1

    override fun refresh() {
        if (!dirExists()) {
            ZipInputStream(context.assets.open("FactoryDefault-IN2.zip")).extractZip(context.filesDir)
        }
    }
}
