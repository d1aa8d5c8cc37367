/*
 * Shows an AppVersionInfo string in a text row. The holder looks up version_text once, when it is
 * created, and writes the version into it on each bind.
 */
package app.menu

import android.view.View
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class AppVersionBinder(
    private val itemClass: Class<*> = AppVersionInfo::class.java,
    private val layoutId: Int = R.layout.item_app_version
) : ItemViewBinder() {

    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): AppVersionViewHolder {
        return AppVersionViewHolder(itemView)
    }

    class AppVersionViewHolder(
        itemView: View
    ) : MultiTypeViewHolder<AppVersionInfo>(itemView) {

        /**
         * findViewById returns null when the layout has no version_text, so bindItem uses a safe
         * call and then leaves the row blank.
         */
        private val versionText = itemView.findViewById<TextView>(R.id.version_text)

        override fun bindItem(item: AppVersionInfo) {
            versionText?.text = item.version
        }
    }
}
