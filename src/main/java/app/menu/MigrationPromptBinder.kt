/*
 * Shows a two-button prompt row, where one button starts a migration and the other dismisses the
 * prompt. Both callbacks are given to the binder and passed to each holder it creates. Binding
 * attaches the two button listeners, and unbind removes them.
 */
package app.menu

import android.view.View
import android.widget.Button
import androidx.annotation.LayoutRes
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class MigrationPromptBinder(
    private val onMigrationClicked: () -> Unit,
    private val onDismissClicked: () -> Unit,
    private val itemClass: Class<*> = ToggleItemComparator::class.java,
    @LayoutRes private val layoutId: Int = R.layout.k4,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): MigrationPromptViewHolder {
        return MigrationPromptViewHolder(onMigrationClicked, onDismissClicked, itemView)
    }

    /**
     * MigrationPromptViewHolder is a [MultiTypeViewHolder] holding views to be binded
     */
    class MigrationPromptViewHolder(
        private val onMigrationClicked: () -> Unit,
        private val onDismissClicked: () -> Unit,
        itemView: View) : MultiTypeViewHolder<Any>(itemView) {

        private val migrateButton: Button? = itemView.findViewById(R.id.mb)
        private val dismissButton: Button? = itemView.findViewById(R.id.Z5)

        override fun bindItem(item: Any) {
            // The cast fails with an exception if the list passes an item that is not a
            // ToggleItemComparator.
            bindItem(item as ToggleItemComparator)
        }

        override fun unbind() {
            migrateButton?.setOnClickListener(null)
            dismissButton?.setOnClickListener(null)
        }

        /**
         * Both listeners call the callbacks with no arguments, so every row bound by these holders
         * triggers the same two actions.
         */
        fun bindItem(item: ToggleItemComparator) {
            migrateButton?.setOnClickListener {
                onMigrationClicked()
            }

            dismissButton?.setOnClickListener {
                onDismissClicked()
            }
        }
    }
}
