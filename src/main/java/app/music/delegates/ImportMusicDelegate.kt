/*
 * Supplies a row with an import-music button: createViewHolder binds the button-frame layout, and
 * each bindItem casts the item to ImportMusicViewData and points the button at
 * onImportMusicClicked.
 */
package app.music.delegates

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.binding.ButtonFrameBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.videorecording.music.view.ImportMusicViewData

class ImportMusicDelegate(private val onImportMusicClicked: () -> Unit,
                          private val itemClass: Class<*> = ImportMusicViewData::class.java,
                          private val layoutId: Int = R.layout.item_import_music) : ItemViewBinder() {
    override fun getModelType(): Class<*> = itemClass
    override fun getLayoutId(): Int = layoutId
    override fun createViewHolder(itemView: View): ImportMusicViewHolder {
        val binding = ButtonFrameBinding.bind(itemView)
        return ImportMusicViewHolder(onImportMusicClicked, binding)
    }

    class ImportMusicViewHolder(private val onImportMusicClicked: () -> Unit,
                                private val binding: ButtonFrameBinding
    ) : MultiTypeViewHolder<Any>(binding.root) {
        /**
         * Items of any other type throw ClassCastException here.
         */
        override fun bindItem(item: Any) = bindItem(item as ImportMusicViewData)
        fun bindItem(item: ImportMusicViewData) {
            // Set on each bind, replacing the earlier listener; the item's fields are not read.
            binding.button.setOnClickListener { onImportMusicClicked() }
        }
    }
}
