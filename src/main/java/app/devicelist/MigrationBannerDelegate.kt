/*
 * Shows a migration banner with two buttons whose clicks call the migration and dismiss actions
 * given to the delegate. Binding attaches both listeners without reading the item. Unbind sets
 * them back to null, so the holder has no click handlers until it is bound again.
 */
package app.devicelist

import callback.VoidAction
import android.view.View
import android.widget.Button
import com.ixbevik.spark.R
import adapter.BaseViewHolder
import adapter.ItemDelegate

class MigrationBannerDelegate(
    private val onMigrationClicked: VoidAction,
    private val onDismissClicked: VoidAction,
    override val itemClass: Class<*> = MigrationBannerItem::class.java,
    override val layoutId: Int = R.layout.f4
) : ItemDelegate() {

    override fun createViewHolder(itemView: View) =
        MigrationBannerViewHolder(onMigrationClicked, onDismissClicked, itemView)

    class MigrationBannerViewHolder(
        private val onMigrationClicked: VoidAction,
        private val onDismissClicked: VoidAction,
        itemView: View
    ) : BaseViewHolder(itemView) {
        private val migrateButton: Button? = itemView.findViewById(R.id.bb)
        private val dismissButton: Button? = itemView.findViewById(R.id.S5)

        private fun onMigrateClick(holder: MigrationBannerViewHolder, view: View) {
            holder.onMigrationClicked.invoke()
        }

        private fun onDismissClick(holder: MigrationBannerViewHolder, view: View) {
            holder.onDismissClicked.invoke()
        }

        override fun bind(o: Any?) {
            bindItem(o as MigrationBannerItem)
        }

        override fun unbind() {
            // Clearing drops the listener lambdas, which hold this holder and, through it, both
            // actions.
            migrateButton?.setOnClickListener(null)
            dismissButton?.setOnClickListener(null)
        }

        fun bindItem(item: MigrationBannerItem) {
            // Both listeners are attached again on each bind, so a bind after unbind restores
            // them.
            migrateButton?.setOnClickListener { onMigrateClick(this, it) }
            dismissButton?.setOnClickListener { onDismissClick(this, it) }
        }
    }
}
