/*
 * Supplies the list row for clear-all items: the binder reports the model class and layout id it
 * was built with, and createViewHolder binds the given view and wires its action button to the
 * supplied callback.
 */
package app.music.delegates

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import binding.ClearAllItemBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.videorecording.music.view.ClearAllViewData

class ClearAllDelegate(private val onClearAllClicked: () -> Unit,
                       private val itemClass: Class<*> = ClearAllViewData::class.java,
                       private val layoutId: Int = R.layout.item_clear_all) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): ClearAllViewHolder =
        ClearAllViewHolder(onClearAllClicked, ClearAllItemBinding.bind(itemView))

    class ClearAllViewHolder(private val onClearAllClicked: () -> Unit,
                             private val binding: ClearAllItemBinding
    ) : MultiTypeViewHolder<Any>(binding.root) {
        init {
            // Attached once per holder and never reads the bound item, so every row calls the same
            // callback.
            binding.actionButton.setOnClickListener { onClearAllClicked() }
        }
    }
}
