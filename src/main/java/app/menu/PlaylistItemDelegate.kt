/*
 * Lists music platform playlists by name and passes the tapped playlist to a callback. The binder
 * supplies the model class, layout and holder factory. The holder finds its name view once, sets
 * the text and the row click listener on each bind, and clears the listener in unbind.
 */
package app.menu

import android.view.View
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformPlayList

class PlaylistItemDelegate(
    private val onItemClicked: Function1<MusicPlatformPlayList, Unit>,
    private val itemClass: Class<out Any> = MusicPlatformPlayList::class.java,
    private val layoutId: Int = R.layout.n4
) : ItemViewBinder() {

    override fun getModelType(): Class<out Any> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> {
        return PlaylistViewHolder(onItemClicked, itemView)
    }

    class PlaylistViewHolder(
        private val onItemClicked: Function1<MusicPlatformPlayList, Unit>,
        itemView: View
    ) : MultiTypeViewHolder<Any>(itemView) {

        /**
         * This is null when the layout has no view with this id, and in that case bindPlaylist
         * still sets the click listener but shows no name.
         */
        private val nameView: TextView? = itemView.findViewById(R.id.Zi)

        override fun bindItem(item: Any) {
            bindPlaylist(
                item as MusicPlatformPlayList
            )
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }

        fun bindPlaylist(item: MusicPlatformPlayList) {
            nameView?.text = item.name
            // The listener is recreated on every bind, so a tap on a recycled row reports the
            // playlist it currently displays, not one it displayed earlier.
            itemView.setOnClickListener { onItemClicked.invoke(item) }
        }
    }
}
