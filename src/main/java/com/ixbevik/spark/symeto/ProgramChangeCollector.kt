/*
 * Passes device program-change events to the result screen. When an event reports either DordaZo1
 * preset type, it marks the view model idle and clears its selection; it ignores all other types.
 */
package com.ixbevik.spark.symeto

import com.ixbevik.spark.ble.JamUpConst.PresetType
import com.ixbevik.spark.ble.JamUpPassiveDelegate
import kotlinx.coroutines.flow.FlowCollector

internal class ProgramChangeCollector (
    private val activity: SymeToResultActivity
) : FlowCollector<JamUpPassiveDelegate.ProgramChangeEvent> {
    override suspend fun emit(value: JamUpPassiveDelegate.ProgramChangeEvent) {
        when (value.type) {
            PresetType.DordaZo1,
            PresetType.EditingDordaZo1,
                -> {
                activity.viewModel.isBusy = false
                activity.viewModel.clearSelection()
            }
            else -> {}
        }
    }
}
