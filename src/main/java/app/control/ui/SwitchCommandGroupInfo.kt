/*
 * Holds one expandable group of switch command rows for a list that diffs items by id and by
 * content.
 */
package app.control.ui

import app.multitype.DiffItem

data class SwitchCommandGroupInfo(
    val id: Int,
    val name: String,
    var isExpanded: Boolean,
    val switchCommandInfoList: List<SwitchCommandInfo>,
    val isShowDivider: Boolean
) : DiffItem<SwitchCommandGroupInfo> {
    /**
     * Data-class equality also compares the mutable isExpanded flag and the nested command list.
     */
    override fun isSameContent(item: SwitchCommandGroupInfo): Boolean {
        return this == item
    }

    override fun isSameItem(item: SwitchCommandGroupInfo): Boolean {
        return id == item.id
    }
}
