/*
 * Shows an AppVersionInfo's version string in a text view that is looked up once, when the holder
 * is created. The holder sets no click handling.
 */
package app.devicelist

import android.view.View
import android.widget.TextView
import com.ixbevik.spark.R
import adapter.BaseViewHolder
import adapter.ItemDelegate

class AppVersionDelegate(
    override val itemClass: Class<*> = AppVersionInfo::class.java,
    override val layoutId: Int = R.layout.Z3,
) : ItemDelegate() {

    override fun createViewHolder(itemView: View) =
        AppVersionViewHolder(itemView)

    class AppVersionViewHolder(itemView: View) : BaseViewHolder(itemView) {
        // Null when the layout has no view with this id; binding then changes nothing.
        private val versionView: TextView? = itemView.findViewById(R.id.V)

        override fun bind(o: Any?) {
            bindItem(o as AppVersionInfo)
        }

        fun bindItem(item: AppVersionInfo) {
            versionView?.text = item.version
        }
    }
}
