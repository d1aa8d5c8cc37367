/*
 * Holds a PresetChain with its selected and category indices.
 */
package app.preset

import androidx.lifecycle.ViewModel
import app.model.PresetChain

internal class SigPathViewModel : ViewModel() {
    lateinit var sigPathModel: PresetChain
    var selectedIndex = 0
    var categoryIndex = 0
}
