/*
 * Holds the content of a share screen as one Parcelable: a header with an icon URL and a title
 * string, an action title resource, a list of action items, and a footer title resource.
 * ShareAction writes its nested HeaderItem and ActionItem objects straight into the same parcel
 * and reads them back through their CREATORs. Read order must match write order field for field:
 * header, action title, item count, each item, footer.
 */
package com.ixbevik.spark.utilities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ShareAction(
    val headerItem: HeaderItem,
    @StringRes val actionTitle: Int,
    val actionItems: List<ActionItem>,
    @StringRes val footerTitle: Int
    ) : Parcelable {

    data class HeaderItem(
        val headerIconUrl: String,
        val headerTitle: String
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<HeaderItem> = object : Parcelable.Creator<HeaderItem> {
                override fun createFromParcel(parcel: Parcel): HeaderItem {
                    // The strings come back in the order writeToParcel wrote them, and the
                    // non-null assertions throw if either slot holds a null string.
                    val headerIconUrl = parcel.readString()
                    val headerTitle = parcel.readString()
                    return HeaderItem(
                        headerIconUrl = headerIconUrl!!,
                        headerTitle = headerTitle!!
                    )
                }

                override fun newArray(size: Int): Array<HeaderItem?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(headerIconUrl)
            dest.writeString(headerTitle)
        }
    }

    /**
     * @param actionIcon - The action icon drawable resID
     * @param actionTitle - The action title string resID
     * @param actionIntro - The action introduction string resID, or null if there is none.
     */
    data class ActionItem(
        @DrawableRes val actionIcon: Int,
        @StringRes val actionTitle: Int,
        @StringRes val actionIntro: Int?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ActionItem> = object : Parcelable.Creator<ActionItem> {
                override fun createFromParcel(parcel: Parcel): ActionItem {
                    val actionIcon = parcel.readInt()
                    val actionTitle = parcel.readInt()
                    // A 0 flag means there is no intro; any other flag means the next int is the
                    // intro resource. For example, the ints 1 and id read back as that id.
                    val actionIntro = if (parcel.readInt() == 0) null else parcel.readInt()
                    return ActionItem(
                        actionIcon = actionIcon,
                        actionTitle = actionTitle,
                        actionIntro = actionIntro
                    )
                }

                override fun newArray(size: Int): Array<ActionItem?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(actionIcon)
            dest.writeInt(actionTitle)
            // A nullable Int takes one or two ints: null writes just 0, and a value writes 1
            // followed by the value, so the reader knows whether to read again.
            if (actionIntro == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(actionIntro)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareAction> = object : Parcelable.Creator<ShareAction> {
            override fun createFromParcel(parcel: Parcel): ShareAction {
                // The header is read inline from the current position, so it must come first, as
                // it does in writeToParcel.
                val headerItem = HeaderItem.CREATOR.createFromParcel(parcel)
                val actionTitle = parcel.readInt()
                // The count tells the loop how many ActionItems follow before footerTitle; a count
                // of 0 gives an empty list.
                val actionItemsLength: Int = parcel.readInt()
                val actionItems: MutableList<ActionItem> = ArrayList(actionItemsLength)
                for (i in 0 until actionItemsLength) {
                    actionItems.add(ActionItem.CREATOR.createFromParcel(parcel))
                }
                val footerTitle = parcel.readInt()

                return ShareAction(
                    headerItem = headerItem,
                    actionTitle = actionTitle,
                    actionItems = actionItems,
                    footerTitle = footerTitle
                )
            }

            override fun newArray(size: Int): Array<ShareAction?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        headerItem.writeToParcel(dest, flags)
        dest.writeInt(actionTitle)
        // Without this size prefix, the reader could not tell where the items end and footerTitle
        // begins.
        dest.writeInt(actionItems.size)
        for (item in actionItems) {
            item.writeToParcel(dest, flags)
        }
        dest.writeInt(footerTitle)
    }
}
