/*
 * Supplies a row holding an import button: createViewHolder binds the view, and each bindItem
 * casts the item to EmptyViewData and sets the button's click listener to call onImportClicked.
 * Its default model class is the same EmptyViewData used by EmptyItemDelegate.
 */
package app.music.delegates

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import binding.ImportButtonItemBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.videorecording.music.view.EmptyViewData

class ImportButtonDelegate(private val onImportClicked: () -> Unit,
                           private val itemClass: Class<*> = EmptyViewData::class.java,
                           private val layoutId: Int = R.layout.item_import_button) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): ImportButtonViewHolder =
        ImportButtonViewHolder(onImportClicked, ImportButtonItemBinding.bind(itemView))

    class ImportButtonViewHolder(private val onImportClicked: () -> Unit,
                                 private val binding: ImportButtonItemBinding
    ) : MultiTypeViewHolder<Any>(binding.root) {

        // Items of any other type throw ClassCastException here.
        override fun bindItem(item: Any) = bindItem(item as EmptyViewData)
        fun bindItem(item: EmptyViewData) {
            // Replaces the listener on every bind; the item itself is not read.
            binding.button.setOnClickListener { onImportClicked() }
        }
    }
}
