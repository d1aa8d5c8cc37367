/*
 * A true result copies the constructor's enabled flag into the model's lineOutVolumeLinked, and a
 * false result changes nothing.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import kotlinx.coroutines.flow.FlowCollector

private class LineOutAutoMuteCollector(
    val model: SparkDeviceDetailViewModel,
    val enabled: Boolean
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            model.lineOutVolumeLinked.value = enabled
        }
    }
}
