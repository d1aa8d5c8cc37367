/*
 * Maps each switch to its numeric index 1 to 8 and to a pair of drawables, one for the toggled
 * state and one for the untoggled state.
 */
package com.ixbevik.spark.architecture.view.widget.tone

import com.ixbevik.spark.R

enum class CommandSwitchId(val switchIndex: Int?, val toggledId: Int?, val notToggleId: Int?) {
    Switch1(1, R.drawable.ic_switch_id_1_toggle, R.drawable.ic_switch_id_1_not_toggle),
    Switch2(2, R.drawable.ic_switch_id_2_toggle, R.drawable.ic_switch_id_2_not_toggle),
    Switch3(3, R.drawable.ic_switch_id_3_toggle, R.drawable.ic_switch_id_3_not_toggle),
    Switch4(4, R.drawable.ic_switch_id_4_toggle, R.drawable.ic_switch_id_4_not_toggle),
    SwitchA(5, R.drawable.ic_switch_id_a_toggle, R.drawable.ic_switch_id_a_not_toggle),
    SwitchB(6, R.drawable.ic_switch_id_b_toggle, R.drawable.ic_switch_id_b_not_toggle),
    ExpPadel1(7, R.drawable.ic_switch_id_exp1_toggle, R.drawable.ic_switch_id_exp1_not_toggle),
    ExpPadel2(8, R.drawable.ic_switch_id_exp2_toggle, R.drawable.ic_switch_id_exp2_not_toggle),
    /**
     * None has no index and no drawables, so every property is nullable and callers must handle
     * null.
     */
    None(null, null, null)
}
