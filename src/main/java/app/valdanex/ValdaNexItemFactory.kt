/*
 * Binds ValdaNexListViewInfo items to list rows. The factory supplies the model type, layout and
 * holders, and each holder forwards row, favorite and preview taps to the callbacks given at
 * construction.
 */
package app.valdanex

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixbevik.spark.R
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder

internal class ValdaNexItemFactory constructor (
    private val onItemClicked: (ValdaNexListViewInfo) -> Unit,
    private val onFavoriteClicked: (ValdaNexListViewInfo) -> Unit,
    private val onPreviewClicked: (ValdaNexListViewInfo) -> Unit,
    private val itemClass: Class<*> = ValdaNexListViewInfo::class.java,
    private val layoutRes: Int = R.layout.D5
) : ItemViewBinder() {
    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): ValdaNexViewHolder {
        return ValdaNexViewHolder(itemView, onItemClicked, onFavoriteClicked, onPreviewClicked)
    }

    internal class ValdaNexViewHolder(
        rootView: View,
        private val onItemClicked: (ValdaNexListViewInfo) -> Unit,
        private val onFavoriteClicked: (ValdaNexListViewInfo) -> Unit,
        private val onPreviewClicked: (ValdaNexListViewInfo) -> Unit
    ) : MultiTypeViewHolder<ValdaNexListViewInfo>(rootView) {
        /**
         * Views are looked up once per holder and may be null if the layout lacks them, so every
         * use is null-guarded.
         */
        private val titleView: TextView? = rootView.findViewById(R.id.Sb)
        private val favoriteIcon: ImageView? = rootView.findViewById(R.id.D9)
        private val previewIcon: ImageView? = rootView.findViewById(R.id.C9)

        override fun bindItem(item: ValdaNexListViewInfo) {
            // For example, name "Rock" with bpm 120 gives "Rock - 120" followed by the I4 string.
            titleView?.text = item.patternInfo.displayName +
                    " - ${item.patternInfo.bpm}${itemView.context.getString(R.string.I4)}"
            previewIcon?.let { it.isSelected = item.isPreviewing }
            favoriteIcon?.let { it.isSelected = item.isFavorite }

            // Listeners are set again on every bind so they capture this item, not the one a
            // recycled row showed before.
            itemView.setOnClickListener { onItemClicked(item) }
            favoriteIcon?.setOnClickListener { onFavoriteClicked(item) }
            previewIcon?.setOnClickListener { onPreviewClicked(item) }
        }

        override fun unbind() {
            super.unbind()
            // Only the row listener is cleared here; the icon listeners are replaced at the next
            // bind.
            itemView.setOnClickListener(null)
        }
    }
}
