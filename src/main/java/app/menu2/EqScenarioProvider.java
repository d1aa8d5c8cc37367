/*
 * Supplies EQ data for a settings source: a flow of scenario types for presets, a flow for one
 * chosen scenario type, and an EqGains store.
 */
package app.menu2;

import app.menu.EqGains;

import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType;

public interface EqScenarioProvider {
    kotlinx.coroutines.flow.Flow<EQScenarioType> createPresetFlow(SparkMiniSettingsSource sparkListItem);

    kotlinx.coroutines.flow.Flow<?> createScenarioFlow(SparkMiniSettingsSource sparkListItem, EQScenarioType eqScenarioType);

    EqGains getScenarioStore();
}
