/*
 * Holds one switch command row for a diffing list: rows match by their string id, and content
 * matches only when every field, including the switch id and firmware flag, is equal.
 */
package app.control.ui

import app.multitype.DiffItem

import com.ixbevik.spark.architecture.view.widget.tone.CommandSwitchId

data class SwitchCommandInfo(
    val id: String,
    val action: String,
    val isShowActionInfoIcon: Boolean,
    val description: String,
    val toggled: Boolean,
    val commandSwitchId: CommandSwitchId,
    val isFwSupport: Boolean
) : DiffItem<SwitchCommandInfo> {
    override fun isSameContent(item: SwitchCommandInfo): Boolean {
        return this == item
    }

    override fun isSameItem(item: SwitchCommandInfo): Boolean {
        return id == item.id
    }
}
