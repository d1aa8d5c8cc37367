/*
 * Links the Go device's EQ to scenario types through a single DSP float. Writing sends the
 * scenario's dspValue to the settings source. Reading maps each float from getEQDsp back to a
 * scenario. EqPresetDefault serves as the gain store.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import app.menu.EqGains
import app.menu.EqPresetDefault
import app.menu2.EqScenarioProvider
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioDspValueGo
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 烈焰GO
 */
class SparkGoHandler : EqScenarioProvider {

    /**
     * Values count as equal within a 0.01 tolerance, so a reading of 2.005 matches an entry whose
     * dspValue is 2.0. The when covers all four entries.
     */
    private fun dspValueToScenario(value: Float): EQScenarioType {
        // the last matching value wins; falls back to Balanced
        val matched = EQScenarioDspValueGo.values().lastOrNull { kotlin.math.abs(value - it.dspValue) < 0.01f }
            ?: EQScenarioDspValueGo.Balanced
        return when (matched) {
            EQScenarioDspValueGo.Balanced -> EQScenarioType.Balanced
            EQScenarioDspValueGo.Rock -> EQScenarioType.Rock
            EQScenarioDspValueGo.Acoustic -> EQScenarioType.Acoustic
            EQScenarioDspValueGo.Bass -> EQScenarioType.Bass
        }
    }

    override fun createScenarioFlow(hardwareInfoSource: SparkMiniSettingsSource, type: EQScenarioType): Flow<*> {
        return hardwareInfoSource.setEQDsp(type.dspValue())
    }

    override fun createPresetFlow(hardwareInfoSource: SparkMiniSettingsSource): Flow<EQScenarioType> {
        return hardwareInfoSource
            .getEQDsp()
            .map { dspValue -> dspValueToScenario(dspValue) }
    }

    override fun getScenarioStore(): EqGains = EqPresetDefault()
}
