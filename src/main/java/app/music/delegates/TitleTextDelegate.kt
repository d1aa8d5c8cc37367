/*
 * Shows a title row: bindItem casts the item to TitleTextViewData and fills the text view from its
 * string resource id.
 */
package app.music.delegates

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.TextFrameBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.videorecording.music.view.TitleTextViewData

class TitleTextDelegate(private val itemClass: Class<*> = TitleTextViewData::class.java,
                        private val layoutId: Int = R.layout.item_title_text) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): TitleTextViewHolder =
        TitleTextViewHolder(TextFrameBinding.bind(itemView))

    class TitleTextViewHolder(private val binding: TextFrameBinding) : MultiTypeViewHolder<Any>(binding.root) {
        // Any other item type throws ClassCastException.
        override fun bindItem(item: Any) = bindTitle(item as TitleTextViewData)
        fun bindTitle(item: TitleTextViewData) {
            // getText keeps any styling in the resource, and an unknown id throws
            // Resources.NotFoundException.
            binding.textView.text = itemView.context.getText(item.titleResId)
        }
    }
}
