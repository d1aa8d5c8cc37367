/*
 * Holds the float that EQScenarioType.dspValue returns for the scenario of the same name.
 */
package com.ixbevik.spark.architecture.view.widget.menu

enum class EQScenarioDspValueGo(val dspValue: Float) {
    Balanced(0.0f),
    Rock(0.5f),
    Acoustic(0.75f),
    Bass(0.25f)
}
