/*
 * Shows a device's connection state in a list row as a status description, a loading bar, a
 * success icon or an action button. The row layout is chosen by the item's connection status.
 * Button taps pass the bound DeviceDetailControl to the callback given to the binder. Rebinding
 * replaces the button listener, and unbind removes it.
 */
package app.menu

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection

class DeviceDetailBinder(
    private val onSettingClicked: (DeviceDetailControl) -> Unit = {},
    private val itemClass: Class<*> = DeviceDetailControl::class.java,
    @LayoutRes private val layoutId: Int = R.layout.n3,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): DeviceDetailViewHolder {
        return DeviceDetailViewHolder(onSettingClicked, itemView)
    }

    /**
     * DeviceDetailViewHolder is a [MultiTypeViewHolder] holding views to be binded
     */
    class DeviceDetailViewHolder(private val onSettingClicked: (DeviceDetailControl) -> Unit, private val rootView: View) : MultiTypeViewHolder<Any>(rootView) {
        /**
         * Each view is looked up once per holder and may be null if the layout lacks that id;
         * every use goes through a safe call.
         */
        private val titleText : TextView? = rootView.findViewById(R.id.Zi)
        private val settingDescription : TextView? = rootView.findViewById(R.id.i5)
        private val settingButton : TextView? = rootView.findViewById(R.id.B4)
        private val successIcon: AppCompatImageView? = rootView.findViewById(R.id.ii)
        private val loadingBar: ProgressBar? = rootView.findViewById(R.id.ge)


        override fun bindItem(item: Any) {
            bindItem(item as DeviceDetailControl)
        }

        /**
         * Clears the button listener so a recycled holder does not keep the last item it captured.
         */
        override fun unbind() {
            settingButton?.setOnClickListener(null)
        }

        fun bindItem(item: DeviceDetailControl) {
            // If the root view has no context, nothing is updated, including the click listener.
            rootView.context?.let { context ->

                titleText?.text = item.title

                // Each branch sets the visibility of the button, loading bar and success icon, and
                // also sets the description. A recycled row therefore keeps no state from a
                // previous status. Only ShowSettings shows the item's own settingDescription; the
                // other branches use string resources. Connected and Connecting hide the button
                // without changing its text.
                when (item.connectionStatus) {
                    DeviceDetailConnection.Connected -> {
                        settingButton?.visibility = View.GONE
                        settingDescription?.text = context.getString(R.string.d8)
                        loadingBar?.visibility = View.GONE
                        successIcon?.visibility = View.VISIBLE
                    }
                    DeviceDetailConnection.Connecting -> {
                        settingButton?.visibility = View.GONE
                        settingDescription?.text = context.getString(R.string.e8)
                        loadingBar?.visibility = View.VISIBLE
                        successIcon?.visibility = View.GONE
                    }
                    DeviceDetailConnection.NotConnected -> {
                        settingButton?.text = context.getString(R.string.c8)
                        settingButton?.visibility = View.VISIBLE
                        settingDescription?.text = context.getString(R.string.f8)
                        loadingBar?.visibility = View.GONE
                        successIcon?.visibility = View.GONE
                    }
                    DeviceDetailConnection.ShowSettings -> {
                        settingButton?.text = context.getString(R.string.a8)
                        settingButton?.visibility = View.VISIBLE
                        this.settingDescription?.text = item.settingDescription
                        loadingBar?.visibility = View.GONE
                        successIcon?.visibility = View.GONE
                    }
                }

                // The listener is attached even when the button is hidden, and it captures this
                // item. For example, after a NotConnected item is rebound as ShowSettings, a tap
                // sends the new item.
                settingButton?.setOnClickListener {
                    onSettingClicked(item)
                }
            }

        }
    }
}
