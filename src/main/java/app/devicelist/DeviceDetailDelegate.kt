/*
 * Shows a device detail row whose action text, description, spinner and tick icon depend on the
 * item's connection status. The delegate hands its settings callback to every holder it creates.
 * The holder looks up its child views once, in its constructor. bind sets the title, picks one of
 * four visual states and wires the action text to report the bound item, and unbind clears that
 * listener. When no callback is supplied, ignoreClick is used, so taps do nothing.
 */
package app.devicelist

import adapter.BaseViewHolder
import adapter.ItemDelegate
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection

class DeviceDetailDelegate(
    private val onSettingClicked: (DeviceDetailItem) -> Unit = ::ignoreClick,
    override val itemClass: Class<*> = DeviceDetailItem::class.java,
    override val layoutId: Int = R.layout.h3
) : ItemDelegate() {

    override fun createViewHolder(itemView: View): DeviceDetailHolder {
        return DeviceDetailHolder(onSettingClicked, itemView)
    }

    class DeviceDetailHolder(
        private val onSettingClicked: (DeviceDetailItem) -> Unit,
        private val rootView: View
    ) : BaseViewHolder<DeviceDetailItem>(rootView) {
        /**
         * Each lookup is nullable and every use goes through ?., so a layout lacking one of these
         * ids leaves that part of the row untouched instead of throwing.
         */
        private val tvTitle = rootView.findViewById<TextView?>(R.id.ki)
        private val tvDescription = rootView.findViewById<TextView?>(R.id.g5)
        private val tvAction = rootView.findViewById<TextView?>(R.id.z4)
        private val ivTick = rootView.findViewById<AppCompatImageView?>(R.id.th)
        private val progressBar = rootView.findViewById<ProgressBar?>(R.id.Rd)

        override fun bind(item: DeviceDetailItem) {
            val context = rootView.context ?: return
            tvTitle?.text = item.title
            val connectionStatus = item.connectionStatus
            // Each of the four branches sets the visibility of the action, spinner and tick
            // explicitly, so a reused holder keeps nothing from the previous item's state.
            when (connectionStatus) {
                DeviceDetailConnection.ShowSettings -> {
                    tvAction?.run {
                        text = context.getString(R.string.V7)
                        isVisible = true
                    }
                    // Only ShowSettings shows the item's own settingDescription; the other
                    // statuses use fixed string resources.
                    tvDescription?.text = item.settingDescription
                    progressBar?.isVisible = false
                    ivTick?.isVisible = false
                }

                DeviceDetailConnection.Connected -> {
                    tvAction?.isVisible = false
                    tvDescription?.text = context.getString(R.string.Y7)
                    progressBar?.isVisible = false
                    ivTick?.isVisible = true
                }

                DeviceDetailConnection.Connecting -> {
                    tvAction?.isVisible = false
                    tvDescription?.text = context.getString(R.string.Z7)
                    progressBar?.isVisible = true
                    ivTick?.isVisible = false
                }

                DeviceDetailConnection.NotConnected -> {
                    tvAction?.run {
                        text = context.getString(R.string.X7)
                        isVisible = true
                    }
                    tvDescription?.text = context.getString(R.string.a8)
                    progressBar?.isVisible = false
                    ivTick?.isVisible = false
                }
            }

            // This is set on every bind, whatever the status, and it captures this item, so a
            // reused holder reports the newest item.
            tvAction?.setOnClickListener { view ->
                onSettingClicked.invoke(item)
            }
        }

        override fun unbind() {
            tvAction?.setOnClickListener(null)
        }

    }

    companion object {

        /**
         * Ignore on Click callback
         * @param item DeviceDetailItem
         * @return Unit
         */
        @Suppress("UNUSED_PARAMETER")
        private fun ignoreClick(item: DeviceDetailItem): Unit = Unit
    }

}
