package com.ixbevik.spark.architecture.viewmodel.menu

import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects HiZMode updates and stores in the view model field whether the value
 * matches the configured one.
 */
internal class HiZModeCollector(private val model: SparkDeviceDetailViewModel) : FlowCollector<Float> {

    /**
     * Updates the HiZMode field and logs the value.
     * @param value The emitted value.
     */
    suspend fun updateHiZMode(value: Float) {
        // The config is rebuilt on every emission, so the comparison uses the current gains.
        val eqConfig = model.buildEqConfig().eqGains

        // Exact float equality: any rounding difference gives false, and NaN never matches.
        model.lineOutAutoMuteEnabledField.setValue(value == eqConfig.midGain)

        Logger.info("[getHiZMode]: $value")

    }

    override suspend fun emit(value: Float) {
        updateHiZMode(value)
    }
}
