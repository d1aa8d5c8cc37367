/*
 * Renders a MigrationPlaylistInfo row with a service icon and a title, and reports clicks anywhere
 * on the row to the item listener. Binding picks the icon from isSpotify. Unbind removes the row
 * listener, so the row stops holding the last bound item.
 */
package app.devicelist

import callback.ItemClickListener
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.menu.MigrationPlaylistInfo
import adapter.BaseViewHolder
import adapter.ItemDelegate

class MigrationPlaylistDelegate(
    private val onItemClicked: ItemClickListener<MigrationPlaylistInfo>,
    override val itemClass: Class<*> = MigrationPlaylistInfo::class.java,
    override val layoutId: Int = R.layout.g4,
) : ItemDelegate() {

    override fun createViewHolder(itemView: View) =
        MigrationPlaylistViewHolder(onItemClicked, itemView)

    class MigrationPlaylistViewHolder(
        private val onItemClicked: ItemClickListener<MigrationPlaylistInfo>,
        itemView: View,
    ) : BaseViewHolder(itemView) {
        private val iconView: ImageView? = itemView.findViewById(R.id.rc)
        private val titleView: TextView? = itemView.findViewById(R.id.mi)

        private fun onItemClick(holder: MigrationPlaylistViewHolder, info: MigrationPlaylistInfo, view: View) {
            holder.onItemClicked.invoke(info)
        }

        override fun bind(o: Any?) {
            bindItem(o as MigrationPlaylistInfo)
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }

        fun bindItem(item: MigrationPlaylistInfo) {
            // A two-way choice: true gives icon_spotify and false gives icon_apple_music. For
            // example, an item with isSpotify = false shows icon_apple_music.
            val iconResId = when (item.isSpotify) {
                true -> R.drawable.icon_spotify
                false -> R.drawable.icon_apple_music
            }
            iconView?.setImageResource(iconResId)
            titleView?.text = item.title
            // Each bind replaces the previous lambda, so a click reports the item bound most
            // recently.
            itemView.setOnClickListener { onItemClick(this, item, it) }
        }
    }
}
