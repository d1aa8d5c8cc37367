/*
 * Binds a DropCapTextInfo to a row that shows its text in a DropCapView. The row has an expand
 * toggle, shown only when showReadMore is true, and a read-more label whose click calls
 * onReadMoreClicked with no arguments. The click handler is set on bind and removed on unbind,
 * after the base unbind runs.
 */
package app.timeline

import android.view.View
import android.widget.TextView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.novoda.dropcap.DropCapView
import com.ixbevik.spark.R

class ReadMoreItem(private val onReadMoreClicked: () -> Unit,
                   private val itemClass: Class<*> = DropCapTextInfo::class.java,
                   private val layoutRes: Int = R.layout.item_read_more) : ItemViewBinder() {


    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): ReadMoreItemHolder {
        return ReadMoreItemHolder(onReadMoreClicked, itemView)
    }

    class ReadMoreItemHolder(private val onReadMoreClicked: () -> Unit,
                             itemView: View) : MultiTypeViewHolder<Any>(itemView) {

        private val description: DropCapView? = itemView.findViewById(R.id.description)
        private val expandToggle: View? = itemView.findViewById(R.id.expand_toggle)
        private val readMoreLabel: TextView? = itemView.findViewById(R.id.read_more)

        override fun bindItem(item: Any) {
            bindReadMore(item as DropCapTextInfo)
        }

        override fun unbind() {
            super.unbind()

            readMoreLabel?.setOnClickListener(null)
        }

        fun bindReadMore(item: DropCapTextInfo) {
            // Set description
            description?.setText(item.text)

            // Set the visibility of expand toggle
            expandToggle?.visibility = if (item.showReadMore) View.VISIBLE else View.GONE

            // Set read more handler
            readMoreLabel?.setOnClickListener {
                onReadMoreClicked.invoke()
            }
        }
    }
}
