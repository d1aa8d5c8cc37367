/*
 * Binds a fixed list of menu rows: an add-device row, and device rows that show tone control,
 * audio, Wi-Fi, foot-switch control, battery and upgrade state. bindItem sets the shared icon and
 * title. bindItemVisibility then picks which containers show for the item kind. For device rows,
 * bindItem derives a SparkControlConnectStatus from the Bluetooth and foot-switch flags before the
 * state helpers paint each section. Row taps and control taps go to the two constructor callbacks,
 * while the upgrade button opens a URL directly.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import app.menu.SparkListItem
import com.ixbevik.spark.LocaleHelper
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlConnectStatus
import com.ixbevik.spark.architecture.model.data.footswitch.connectedString
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.utilities.openUrl

class MenuItemAdapter(
    private val list: List<SparkListItem>,
    private val onItemClicked: (SparkListItem) -> Unit,
    private val onSparkControlClicked: (SparkControlConnectStatus) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both flags true gives AMP_CONTROL_CONNECTED and both false gives AMP_CONTROL_DISCONNECTED.
     * Amp connected alone gives AMP_CONNECTED_CONTROL_DISCONNECTED. The remaining case, a
     * connected foot switch with no amp, falls to AMP_NOT_USED, which hides the control section.
     */
    private fun resolveConnectStatus(
        isAmpConnected: Boolean,
        isAppleFootSwitchConnected: Boolean
    ): SparkControlConnectStatus {
        return when {
            isAmpConnected && isAppleFootSwitchConnected -> {
                SparkControlConnectStatus.AMP_CONTROL_CONNECTED
            }

            !isAmpConnected && !isAppleFootSwitchConnected -> {
                SparkControlConnectStatus.AMP_CONTROL_DISCONNECTED
            }

            isAmpConnected && !isAppleFootSwitchConnected -> {
                SparkControlConnectStatus.AMP_CONNECTED_CONTROL_DISCONNECTED
            }

            else -> {
                SparkControlConnectStatus.AMP_NOT_USED
            }
        }
    }

    /**
     * Forwards the tapped item to the onItemClicked callback given to the constructor.
     */
    private fun MenuItemAdapter.handleItemClick(item: SparkListItem, view: View) {
        onItemClicked(item)
    }

    private fun MenuItemAdapter.handleSparkControlClick(status: SparkControlConnectStatus, view: View) {
        onSparkControlClicked(status)
    }



    /**
     * Builds the upgrade URL from the cloud auth token and the country code, then opens it through
     * the openUrl extension. Both values are read when the button is tapped, not when the row is
     * bound.
     */
    private fun openEvreTiaSettings(context: Context, view: View) {
        val cloudAuthManager = CloudAuthManager.getInstance(context)
        val token = cloudAuthManager.token

        val currentCountry = LocaleHelper.getCountryCode(context)
        val url = LocaleHelper.getUpgradeUrl(currentCountry, token)

        context.openUrl(url)
    }

    /**
     * The enabled or disabled drawable and the H or M label color both come from the one flag, so
     * a recycled row gets both overwritten and keeps no earlier state.
     */
    private fun bindAudioState(holder: MenuItemViewHolder, context: Context, isAudioConnected: Boolean) {
        val colorRes = if (isAudioConnected) R.drawable.ic_menu_pager_audio_enabled else R.drawable.ic_menu_pager_audio_disabled
        val textColorRes = if (isAudioConnected) R.color.H else R.color.M

        holder.audioIcon?.setImageResource(colorRes)
        holder.audioLabel?.setTextColor(ContextCompat.getColor(context, textColorRes))
    }

    /**
     * Same pattern as audio, driven by the Bluetooth flag that bindItem passes in.
     */
    private fun bindToneControlState(holder: MenuItemViewHolder, context: Context, isToneControlConnected: Boolean) {
        val colorRes = if (isToneControlConnected) R.drawable.ic_menu_pager_tonecontrol_enabled else R.drawable.ic_menu_pager_tonecontrol_disabled
        val textColorRes = if (isToneControlConnected) R.color.H else R.color.M

        holder.toneControlIcon?.setImageResource(colorRes)
        holder.toneControlLabel?.setTextColor(ContextCompat.getColor(context, textColorRes))
    }

    private fun bindSparkControlState(
        holder: MenuItemViewHolder,
        context: Context,
        status: SparkControlConnectStatus,
        footSwitch: FootSwitch?
    ) {
        // controlOffset is used while the control section shows and defaultOffset when it is
        // hidden. Every branch sets translationY and the container visibility, so a recycled row
        // never keeps the previous row's shift.
        val defaultOffset = context.resources.getDimension(R.dimen.o)
        val controlOffset = context.resources.getDimension(R.dimen.p)

        when (status) {
            SparkControlConnectStatus.AMP_CONTROL_CONNECTED -> {
                // view visibility
                holder.topIcon?.translationY = controlOffset
                holder.controlContainer?.visibility = View.VISIBLE
                holder.controlIcon?.visibility = View.GONE

                // status
                holder.controlStatusText?.text = footSwitch?.type?.connectedString(context) ?: context.getString(R.string.W7)
                holder.controlStatusText?.setTextColor(ContextCompat.getColor(context, R.color.H))
                holder.controlStatusIcon?.visibility = View.VISIBLE
            }
            SparkControlConnectStatus.AMP_CONTROL_DISCONNECTED -> {
                // view visibility
                holder.topIcon?.translationY = controlOffset
                holder.controlContainer?.visibility = View.VISIBLE
                holder.controlIcon?.visibility = View.VISIBLE
                // This case tints the icon and text M and the next case uses H; otherwise the two
                // disconnected states look alike, with the same text and a hidden status icon.
                holder.controlIcon?.setColorFilter(ContextCompat.getColor(context, R.color.M), PorterDuff.Mode.MULTIPLY)

                // status
                holder.controlStatusText?.text = context.getString(R.string.V7)
                holder.controlStatusText?.setTextColor(ContextCompat.getColor(context, R.color.M))
                holder.controlStatusIcon?.visibility = View.GONE
            }
            SparkControlConnectStatus.AMP_CONNECTED_CONTROL_DISCONNECTED -> {
                holder.topIcon?.translationY = controlOffset
                holder.controlContainer?.visibility = View.VISIBLE
                holder.controlIcon?.visibility = View.VISIBLE

                holder.controlIcon?.setColorFilter(ContextCompat.getColor(context, R.color.H), PorterDuff.Mode.MULTIPLY)

                // status
                holder.controlStatusText?.text = context.getString(R.string.V7)
                holder.controlStatusText?.setTextColor(ContextCompat.getColor(context, R.color.H))
                holder.controlStatusIcon?.visibility = View.GONE
            }
            // Only the offset and container are set here. The icon and status text keep old
            // values, but they stay hidden with the container, and the other branches rebind them
            // before it shows again.
            SparkControlConnectStatus.AMP_NOT_USED -> {
                holder.topIcon?.translationY = defaultOffset
                holder.controlContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * The add row shows only its subtitle, while every other row shows the content, header and
     * control containers. The Wi-Fi status container needs a device row whose wifiConnected is
     * non-null, so an unknown value hides it rather than showing it as off.
     */
    private fun bindItemVisibility(holder: MenuItemViewHolder, item: SparkListItem) {
        val isAddSparkItem = item is SparkListItem.AddSparkItem
        val isSparkDeviceItem = item is SparkListItem.SparkDeviceItem

        holder.subtitle?.visibility = if (isAddSparkItem) View.VISIBLE else View.GONE

        holder.contentContainer?.visibility = if (!isAddSparkItem) View.VISIBLE else View.GONE

        holder.headerContainer?.visibility = if (!isAddSparkItem) View.VISIBLE else View.GONE

        holder.statusContainer?.visibility =
            if (isSparkDeviceItem && (item as? SparkListItem.SparkDeviceItem)?.wifiConnected != null) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // For device rows this value is provisional: bindSparkControlState runs later in bindItem
        // and decides the final visibility, hiding the container for AMP_NOT_USED.
        holder.controlContainer?.visibility = if (!isAddSparkItem) View.VISIBLE else View.GONE
    }

    /**
     * bindItem passes a null wifiConnected as false, though in that case the status container is
     * already hidden.
     */
    private fun bindWifiState(holder: MenuItemViewHolder, context: Context, isWifiConnected: Boolean) {
        val colorRes = if (isWifiConnected) R.drawable.ic_menu_pager_wifi_enabled else R.drawable.ic_menu_pager_wifi_disabled
        val textColorRes = if (isWifiConnected) R.color.H else R.color.M

        holder.wifiIcon?.setImageResource(colorRes)
        holder.wifiLabel?.setTextColor(ContextCompat.getColor(context, textColorRes))
    }

    override fun getItemCount(): Int = list.size

    /**
     * Binds in a fixed order: icon and title, container visibility, row click, then per-kind
     * state. Rows of any other SparkListItem subtype get only the common steps.
     */
    fun bindItem(holder: MenuItemViewHolder, position: Int) {
        val item = list[position]

        holder.icon?.setImageResource(item.imgResId)
        holder.title?.text = item.name

        // Everything after this needs a context for strings, colors and dimensions; without one,
        // the row keeps only its icon and title.
        holder.itemView.context?.let { context ->
            bindItemVisibility(holder, item)

            holder.itemView.setOnClickListener { view ->
                handleItemClick(item, view)
            }

            when (item) {
                is SparkListItem.AddSparkItem -> {
                    holder.subtitle?.text = context.getString(R.string.N8)
                    // The add row has no control section, so its top icon is reset to the default
                    // offset; otherwise a recycled device row's control offset would remain.
                    holder.topIcon?.translationY = context.resources.getDimension(R.dimen.o)
                }
                is SparkListItem.SparkDeviceItem -> {
                    // Example: Bluetooth connected with no foot switch gives a false second flag,
                    // so the status is AMP_CONNECTED_CONTROL_DISCONNECTED.
                    val connectStatus = resolveConnectStatus(isAmpConnected = item.isBluetoothConnected, isAppleFootSwitchConnected = item.footSwitch?.isConnected ?: false)
                    Logger.log("Spark name:${item.name}, address:${item.address}, control connect status: $connectStatus")
                    bindSparkControlState(holder, context, connectStatus, item.footSwitch)
                    // The listener captures the status computed during this bind, so a tap reports
                    // that value until the row is bound again.
                    holder.controlContainer?.setOnClickListener { view ->
                        handleSparkControlClick(connectStatus, view)
                    }

                    bindToneControlState(holder, context, item.isBluetoothConnected)

                    bindAudioState(holder, context, item.isAudioConnected)

                    bindWifiState(holder, context, item.wifiConnected ?: false)

                    // A null battery state hides the icon, so it never shows the previous row's level.
                    holder.batteryIcon?.visibility = if (item.batteryState != null) View.VISIBLE else View.GONE
                    item.batteryState?.let {
                        holder.batteryIcon?.setBatteryState(it)
                    }

                    holder.evreTiaButton?.visibility = if (item.isUpgradable) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    holder.evreTiaButton?.setOnClickListener { view ->
                        openEvreTiaSettings(context, view)
                    }
                }
            }
        }
    }

    /**
     * Only the row click listener is cleared on recycle. The controlContainer and evreTiaButton
     * listeners stay until the next bind replaces them.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // The cast holds because onCreateViewHolder creates only MenuItemViewHolder instances.
        val typedHolder = holder as MenuItemViewHolder
        unbindItem(typedHolder)
    }

    fun unbindItem(holder: MenuItemViewHolder) {
        holder.itemView.setOnClickListener(null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as MenuItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.h4, parent, false)
        return MenuItemViewHolder(view)
    }
}
