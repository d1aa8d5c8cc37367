/*
 * Shows one playlist row with a service icon and a title. A tap on the row sends the bound
 * MigrationPlaylistInfo to the callback given to the binder. The binder gives the multi-type list
 * its model type and layout and creates the view holders. Each bind sets a new row click listener,
 * and unbind clears it.
 */
package app.menu

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.menu.MigrationPlaylistInfo

class MigrationPlaylistBinder(
    private val onItemClicked: (MigrationPlaylistInfo) -> Unit,
    private val itemClass: Class<*> = MigrationPlaylistInfo::class.java,
    @LayoutRes private val layoutId: Int = R.layout.l4,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): MigrationPlaylistViewHolder {
        return MigrationPlaylistViewHolder(onItemClicked, itemView)
    }

    /**
     * MigrationPlaylistViewHolder is a [MultiTypeViewHolder] holding views to be binded
     */
    class MigrationPlaylistViewHolder(
        private val onItemClicked: (MigrationPlaylistInfo) -> Unit,
        itemView: View
    ) : MultiTypeViewHolder<Any>(itemView) {

        private val iconView: ImageView? = itemView.findViewById(R.id.Gc)
        private val titleView: TextView? = itemView.findViewById(R.id.bj)

        override fun bindItem(item: Any) {
            bindItem(item as MigrationPlaylistInfo)
        }

        override fun unbind() {
            // Removes the row listener so a recycled holder does not keep the item it captured.
            itemView.setOnClickListener(null)
        }

        fun bindItem(item: MigrationPlaylistInfo) {
            // The isSpotify flag picks between two fixed drawables; any item where it is false
            // gets the other icon.
            iconView?.setImageResource(if (item.isSpotify) R.drawable.icon_spotify else R.drawable.icon_apple_music)
            titleView?.text = item.title

            itemView.setOnClickListener {
                onItemClicked(item)
            }
        }
    }
}
