/*
 * Defines the four EQ scenarios a user can pick. Each carries string and drawable resource ids for
 * its screens and a fixed label for analytics. dspValue maps a scenario to the
 * EQScenarioDspValueGo float of the same name. eqValue gets the scenario's coefficient array from
 * FilterCoefficientTables.
 */
package com.ixbevik.spark.architecture.view.widget.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import app.menu.FilterCoefficientTables

import com.ixbevik.spark.R

enum class EQScenarioType(
    @StringRes val nameId: Int,
    @StringRes val titleId: Int,
    @StringRes val desId: Int,
    @DrawableRes val backgroundId: Int,
    @DrawableRes val iconId: Int,
    val analyticValue: String
) {
    Balanced(
        R.string.eq_scenario_balanced_name,
        R.string.eq_scenario_balanced_title,
        R.string.eq_scenario_balanced_description,
        R.drawable.img_bg_balanced,
        R.drawable.ic_img_kv_balanced,
        "Balanced"
    ),
    Rock(
        R.string.eq_scenario_rock_name,
        R.string.eq_scenario_rock_title,
        R.string.eq_scenario_rock_description,
        R.drawable.img_bg_electric,
        R.drawable.ic_img_kv_eguitar,
        "Rock"
    ),
    Acoustic(
        R.string.eq_scenario_acoustic_name,
        R.string.eq_scenario_acoustic_title,
        R.string.eq_scenario_acoustic_description,
        R.drawable.img_bg_acoustic,
        R.drawable.ic_img_kv_acoustic,
        "Acoustic"
    ),
    Bass(
        R.string.eq_scenario_bass_name,
        R.string.eq_scenario_bass_title,
        R.string.eq_scenario_bass_description,
        R.drawable.img_bg_bass,
        R.drawable.ic_img_bg_bass,
        "Bass"
    );

    /**
     * The match is by name, not by ordinal, so reordering either enum keeps the mapping. For
     * example, Rock gives 0.5f and Bass gives 0.25f.
     */
    fun dspValue(): Float {
        return when (this) {
            Balanced -> EQScenarioDspValueGo.Balanced.dspValue
            Rock -> EQScenarioDspValueGo.Rock.dspValue
            Acoustic -> EQScenarioDspValueGo.Acoustic.dspValue
            Bass -> EQScenarioDspValueGo.Bass.dspValue
        }
    }

    fun eqValue(): IntArray {
        // A new FilterCoefficientTables is created on every call and is not kept.
        val tables = FilterCoefficientTables()
        return when (this) {
            Balanced -> tables.getBalancedCoeffs()
            Rock -> tables.getRockCoeffs()
            Acoustic -> tables.getAcousticCoeffs()
            Bass -> tables.getBassCoeffs()
        }
    }
}
