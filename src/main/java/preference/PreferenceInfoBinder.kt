package preference

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.widget.common.PreferenceSettingInfo

/**
 * One row of a settings picker: the setting's title, a check mark when it is the picked one, and
 * a click that reports the row; a row that is not enabled is dimmed and takes no click.
 */
class PreferenceInfoBinder(private val onClicked: (PreferenceSettingInfo) -> Unit) : ItemViewBinder() {

    override fun getModelType(): Class<*> = PreferenceSettingInfo::class.java

    override fun getLayoutId(): Int = R.layout.item_preference_setting

    override fun createViewHolder(itemView: View): MultiTypeViewHolder<*> = Holder(itemView, onClicked)

    class Holder(itemView: View, private val onClicked: (PreferenceSettingInfo) -> Unit) :
        MultiTypeViewHolder<PreferenceSettingInfo>(itemView) {
        private val title: TextView = itemView.findViewById(R.id.preference_setting_title)
        private val check: ImageView = itemView.findViewById(R.id.preference_setting_check)

        override fun bindItem(item: PreferenceSettingInfo) {
            title.text = item.title
            check.visibility = if (item.isToggle) View.VISIBLE else View.INVISIBLE
            itemView.isEnabled = item.isEnable
            itemView.alpha = if (item.isEnable) 1f else 0.4f
            itemView.setOnClickListener(if (item.isEnable) View.OnClickListener { onClicked(item) } else null)
        }

        override fun unbind() {
            itemView.setOnClickListener(null)
        }
    }
}
