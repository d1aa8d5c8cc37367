/*
 * Maps the hardware's EQ DSP reading to a scenario type and writes a chosen scenario's DSP value
 * back. createPresetFlow converts every emitted reading through findScenarioType, while
 * createScenarioFlow hands back the source's setter flow as is.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import app.menu.EqGains
import app.menu.EqPresetSoft
import app.menu2.EqScenarioProvider
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioDspValueGo
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.math.abs

/**
 * 通过硬件信息源读取和设置 EQ 场景
 */
class SparkNeoHandler : EqScenarioProvider {

    // 每次访问都返回新的实例
    override fun getScenarioStore(): EqGains = EqPresetSoft()

    override fun createPresetFlow(
        hardwareInfoSource: SparkMiniSettingsSource
    ): Flow<EQScenarioType> =
        hardwareInfoSource.getEQDsp().map { value ->
            findScenarioType(value)
        }

    override fun createScenarioFlow(
        hardwareInfoSource: SparkMiniSettingsSource,
        eqScenarioType: EQScenarioType
    ): Flow<Any> =
        hardwareInfoSource.setEQDsp(eqScenarioType.dspValue())


    // 按 DSP 数值匹配场景，未匹配时默认为 Balanced
    private fun findScenarioType(value: Float): EQScenarioType {
        var result = EQScenarioDspValueGo.Balanced
        for (item in EQScenarioDspValueGo.values()) {
            // Values within 0.01 of a constant's dspValue match it; if several match, the last in
            // values() order wins, and no match leaves Balanced.
            if (abs(value - item.dspValue) < 0.01f) {
                result = item
            }
        }
        // The when has no else branch, so adding a constant to EQScenarioDspValueGo stops
        // compilation until a branch is added here.
        return when (result) {
            EQScenarioDspValueGo.Balanced -> EQScenarioType.Balanced
            EQScenarioDspValueGo.Rock -> EQScenarioType.Rock
            EQScenarioDspValueGo.Acoustic -> EQScenarioType.Acoustic
            EQScenarioDspValueGo.Bass -> EQScenarioType.Bass
        }
    }
}
