/*
 * Collects Boolean values from a flow and shows each one as a short toast through the fragment.
 */
package com.ixbevik.spark.settings

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class AutoShutdownCollector(
    val fragment: DebugConfigFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // When the fragment's context is null, the value is dropped and no toast is shown.
        fragment.context?.let { Toast.makeText(it, "Auto shutdown command: $value", Toast.LENGTH_SHORT).show() }
    }
}
