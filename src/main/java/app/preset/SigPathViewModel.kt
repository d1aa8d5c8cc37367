package app.preset

import androidx.lifecycle.c0_2
import app.model.PresetChain

internal class SigPathViewModel : c0_2() {
    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sigPathModel: PresetChain
    var selectedIndex = 0
    var categoryIndex = 0
}
