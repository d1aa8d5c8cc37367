/*
 * Links the Mini device's EQ to scenario types through whole gain arrays. A scenario is written as
 * its eqValue array. Each array read from getEQInfo maps back to a scenario, and EqPresetBoost
 * serves as the gain store.
 */
package com.ixbevik.spark.architecture.viewmodel.menu

import app.menu.EqGains
import app.menu.EqPresetBoost
import app.menu2.EqScenarioProvider
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 烈焰Mini
 */
class SparkMiniHandler : EqScenarioProvider {

    private fun eqValueToScenario(eq: IntArray): EQScenarioType {
        // contentEquals compares element by element in order. The first scenario whose array
        // matches wins, and Balanced is used when none does.
        return EQScenarioType.values().firstOrNull { eq.contentEquals(it.eqValue()) }
            ?: EQScenarioType.Balanced
    }

    override fun createScenarioFlow(hardwareInfoSource: SparkMiniSettingsSource, type: EQScenarioType): Flow<*> {
        return hardwareInfoSource.setEQInfo(type.eqValue())
    }

    override fun createPresetFlow(hardwareInfoSource: SparkMiniSettingsSource): Flow<EQScenarioType> {
        return hardwareInfoSource
            .getEQInfo()
            .map { eq -> eqValueToScenario(eq) }
    }

    override fun getScenarioStore(): EqGains = EqPresetBoost()
}
