/*
 * Holds one footswitch profile: an action string for each of six switches and two expression
 * pedals, plus wah params. Equality and hashing skip id and isEditing, so profiles that differ
 * only in identity or edit state compare equal. emptyProfile builds a blank profile with a fresh
 * random id, and hasUnsupportedCommand checks the actions against an amp type.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import com.ixbevik.spark.ble.JamUpConst
import java.util.UUID
import params.ParamsProvider

data class FootSwitchProfile(
    val id: String,
    val name: String,
    val order: Int,
    val switch1Action: String,
    val switch2Action: String,
    val switch3Action: String,
    val switch4Action: String,
    val switchAAction: String,
    val switchBAction: String,
    val expPedal1Action: String,
    val expPedal2Action: String,
    val params: Params,
    val isEditing: Boolean
) {

    /**
     * Actions for which findCommand returns null are dropped, so a profile with no resolvable
     * actions reports false.
     */
    fun hasUnsupportedCommand(sparkType: JamUpConst.SparkType): Boolean {
        // Find corresponding footswitch command and collect.
        val unsupportedCommands = listOf(
            switch1Action, switch2Action, switch3Action, switch4Action,
            switchAAction, switchBAction, expPedal1Action, expPedal2Action
        ).mapNotNull { FootSwitchCommand.findCommand(it) }
        if (unsupportedCommands.isNullOrEmpty()) return false

        // with(FootSwitchCommand) puts isUnsupported from that scope in reach; one unsupported
        // command is enough for true.
        return unsupportedCommands.any { with(FootSwitchCommand) { it.isUnsupported(sparkType) } }
    }

    // id and isEditing are not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any other runtime class before the cast below.
        if (javaClass != other?.javaClass) return false
        other as FootSwitchProfile
        if (name != other.name) return false
        if (order != other.order) return false
        if (switch1Action != other.switch1Action) return false
        if (switch2Action != other.switch2Action) return false
        if (switch3Action != other.switch3Action) return false
        if (switch4Action != other.switch4Action) return false
        if (switchAAction != other.switchAAction) return false
        if (switchBAction != other.switchBAction) return false
        if (expPedal1Action != other.expPedal1Action) return false
        if (expPedal2Action != other.expPedal2Action) return false
        if (params != other.params) return false
        return true
    }

    /**
     * Must use exactly the fields equals compares, leaving out id and isEditing, or equal profiles
     * could hash apart in sets and maps.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        // order is an Int, so it is folded in as is, without hashCode().
        result = 31 * result + order
        result = 31 * result + switch1Action.hashCode()
        result = 31 * result + switch2Action.hashCode()
        result = 31 * result + switch3Action.hashCode()
        result = 31 * result + switch4Action.hashCode()
        result = 31 * result + switchAAction.hashCode()
        result = 31 * result + switchBAction.hashCode()
        result = 31 * result + expPedal1Action.hashCode()
        result = 31 * result + expPedal2Action.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }

    companion object {

        /**
         * Example: two calls to emptyProfile(3) each give name "Untitled", order 3 and blank
         * actions, but different ids; equals still calls them equal.
         */
        fun emptyProfile(order: Int, name: String? = null): FootSwitchProfile {
            return FootSwitchProfile(
                id = UUID.randomUUID().toString(),
                name = name ?: "Untitled",
                order = order,
                switch1Action = "",
                switch2Action = "",
                switch3Action = "",
                switch4Action = "",
                switchAAction = "",
                switchBAction = "",
                expPedal1Action = "",
                expPedal2Action = "",
                params = ParamsProvider.defaultParams(),
                isEditing = false
            )
        }
    }
}
