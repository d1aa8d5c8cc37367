/*
 * Binds icon-and-text rows in a multi-type list through a view binding created once per row
 * holder. The delegate reports the model class and layout and passes the color resource id into
 * each holder. On bind, the holder sets the image, puts the title into valueText and the
 * description into nameText, then paints the container background.
 */
package list

import android.view.View
import androidx.core.content.ContextCompat
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.LinearRowBinding
import com.ixbevik.spark.R

class IconTitleItemDelegate(
    private val itemClass: Class<*> = GeneralErrorViewData::class.java,
    private val layoutRes: Int = R.layout.H4,
    private val backgroundColor: Int = R.color.r
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(rootView: View): IconTitleViewHolder {
        val binding = LinearRowBinding.bind(rootView)
        return IconTitleViewHolder(binding, backgroundColor)
    }

    class IconTitleViewHolder(
        private val binding: LinearRowBinding,
        private val backgroundColor: Int
    ) : MultiTypeViewHolder<GeneralErrorViewData>(binding.root) {
        override fun bindItem(item: GeneralErrorViewData) {
            // A zero or negative id clears the view's current image.
            if (item.imageResId > 0) {
                binding.iconImage.setImageResource(item.imageResId)
            } else {
                binding.iconImage.setImageDrawable(null)
            }
            binding.valueText.text = item.title
            binding.nameText.text = item.desc

            // The color resource id is resolved against the row's context on every bind and is not
            // cached.
            binding.container.setBackgroundColor(
                ContextCompat.getColor(itemView.context, backgroundColor)
            )
        }
    }
}
