/*
 * Shows each tone backup notice as a toast and then clears the notice in the coordinator.
 */
package com.ixbevik.spark

import com.ixbevik.spark.architecture.extension.showGeneralToast
import kotlinx.coroutines.flow.FlowCollector

internal class ToneBackupOutcomeCollector(
    private val activity: MainActivity,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.showGeneralToast(value)
        // The notice is cleared only after the toast is shown.
        activity.toneBackupCoordinator.clearNotice()
    }
}
