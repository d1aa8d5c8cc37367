package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Renders the rows of one item class: the layout it inflates and the holder it binds.
 */
abstract class ItemDelegate {
    abstract val layoutId: Int

    abstract val itemClass: Class<*>

    abstract fun createViewHolder(itemView: View): RecyclerView.ViewHolder
}
