/*
 * A RecyclerView that shows a detail list for a foot switch. setupDeviceList installs a fresh
 * layout manager and MultiTypeAdapter, then builds the rows and hands them to the adapter in one
 * updateItems call. The rows are an image, a title, the model, the firmware version, the device
 * name, dividers and one row that depends on the type. Firmware clicks and forget-device clicks go
 * through two replaceable callback properties that are read at click time. resetClickHandlers
 * turns both callbacks into no-ops.
 */
package com.ixbevik.spark.architecture.view.widget.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isLessThan
import com.ixbevik.spark.architecture.model.data.removePrefixNonDigits
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.model.data.footswitch.displayName
import com.ixbevik.spark.architecture.view.widget.DividerItem
import com.ixbevik.spark.utilities.AppConfig
import app.menu.BatteryIconDelegate
import app.menu.ClickableItemDelegate
import app.menu.DeviceDetailBinder
import app.menu.DeviceDetailControl
import app.menu.DeviceDetailDelegate
import app.menu.DeviceDetailImage
import app.menu.DeviceDetailInfo
import app.menu.ImageItemDelegate
import app.menu.MicSwitchItemComparator
import app.ui.BaseListItemType
import app.ui.DividerItemType
import app.ui.ItemDiffCallback
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter

class SparkControlInfoRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    RecyclerView(context, attrs, defStyle) {
    /**
     * Called through DeviceDetailDelegate with the clicked firmware row; by default it does
     * nothing.
     */
    var onFirmwareVersionClicked: ((DeviceDetailInfo) -> Unit) = { }
    var onForgetDeviceClicked: (() -> Unit) = { }

    /**
     * Inside this class this name hides the inherited adapter property. The list is therefore
     * attached with setAdapter, and this field is what updateItems is called on.
     */
    private var adapter: MultiTypeAdapter? = null

    private fun createAdapter(context: Context): MultiTypeAdapter {
        val layoutInflater = LayoutInflater.from(context)

        // The delegate lambdas read onFirmwareVersionClicked and onForgetDeviceClicked when they
        // are invoked, not when the adapter is built, so reassigning those properties later still
        // takes effect.
        return MultiTypeAdapter(
            layoutInflater,
            ImageItemDelegate(layoutId = R.layout.G4),
            DeviceDetailBinder(),
            DeviceDetailDelegate({ onFirmwareVersionClicked(it) }),
            ClickableItemDelegate({ onForgetDeviceClicked() }),
            DividerItemType(),
            BaseListItemType(),
            BatteryIconDelegate()
        )
    }

    /**
     * Clears only this class's field. The adapter already attached to the RecyclerView stays
     * attached, and its clicks now reach the no-op lambdas.
     */
    fun resetClickHandlers() {
        onFirmwareVersionClicked = { /* No-op */ }
        onForgetDeviceClicked = { /* No-op */ }
        adapter = null
    }

    /**
     * Each call replaces the layout manager and creates a new adapter, so the rows are pushed into
     * a newly built adapter every time.
     */
    fun setupDeviceList(sparkControl: FootSwitch) {
        val context = context

        layoutManager = LinearLayoutManager(context)
        // The also block stores the new adapter in the field as it is created, so the updateItems
        // call at the end reaches it.
        setAdapter(createAdapter(context).also { adapter = it })

        /* 1. Main Image */
        val mainImage = when (sparkControl.type) {
            // Both Spark Control X types share one main image; every other type uses the foot
            // switch image.
            SparkControlType.SparkControlX -> R.drawable.spark_control_x_profile_main_image
            SparkControlType.SparkControlXSN3 -> R.drawable.spark_control_x_profile_main_image
            else -> R.drawable.foot_switch_profile_main_image
        }

        /* 3. Firmware Version */
        val sparkControlFirmwareVersion = sparkControl.firmwareVersion.removePrefixNonDigits()
        // This may be null, and then the firmware row is always the clickable variant.
        val sparkControlLatestVersion = sparkControl.type.firmwareLatestVersion()
        // The plain, non-clickable row with the installed version appears only when three things
        // hold: a latest version is known, isLessThan reports the installed version as not below
        // it, and the feature gate is on. For example, 2.1 installed against a latest of 2.1 with
        // the gate on gives the plain row. Either 2.0 against 2.1 or any case with the gate off
        // gives the clickable row, with R.string.ne as the description and the installed version
        // beneath it.
        val sparkVersionInfo =
            if (sparkControlLatestVersion != null &&
                !Version(sparkControlFirmwareVersion)
                    .isLessThan(Version(sparkControlLatestVersion)) &&
                AppConfig.isFeatureGate()
            ) {
                DeviceDetailInfo(
                    id = R.id.q5,
                    name = context.getString(R.string.oe),
                    description = sparkControlFirmwareVersion,
                    secondDescription = null,
                    isClickable = false
                )
            } else {
                DeviceDetailInfo(
                    id = R.id.q5,
                    name = context.getString(R.string.oe),
                    description = context.getString(R.string.ne),
                    secondDescription = sparkControlFirmwareVersion,
                    isClickable = true
                )
            }

        /* Available Configs */
        val availableConfigs = context?.let { ctx ->
            mutableListOf<DiffItem<*>>(
                /* Image */
                DeviceDetailImage(mainImage),
                /* Title */
                DeviceDetailControl(
                    id = R.id.v5,
                    title = sparkControl.type.displayName(ctx),
                    settingDescription = ctx.getString(R.string.ye),
                    connectionStatus = DeviceDetailConnection.Connected
                ),
                DividerItem,
                /* Model */
                DeviceDetailInfo(
                    id = R.id.u5,
                    name = ctx.getString(R.string.xe),
                    description = sparkControl.type.displayName(ctx),
                    secondDescription = null,
                    isClickable = false
                ),
                sparkVersionInfo,
                /* Device Name */
                DeviceDetailInfo(
                    id = R.id.C5,
                    name = ctx.getString(R.string.me),
                    description = sparkControl.name,
                    secondDescription = null,
                    isClickable = true
                ),
                DividerItem
            ).also { list ->
                if (sparkControl.type == SparkControlType.SparkControlXSN3) {
                    // XSN3 switches end with an extra non-clickable info row that has no
                    // descriptions. Every other type ends with MicSwitchItemComparator.INSTANCE
                    // added as the list entry.
                    list.add(
                        DeviceDetailInfo(
                            id = R.id.E5,
                            name = ctx.getString(R.string.I0),
                            description = null,
                            secondDescription = null,
                            isClickable = false
                        )
                    )
                } else {
                    list.add(MicSwitchItemComparator.INSTANCE)
                }
            }
        }
        // ItemDiffCallback is appended after the type-specific row, so it is the last element
        // passed to updateItems.
        availableConfigs?.apply { add(ItemDiffCallback) }

        // Because of the safe call, nothing is pushed if the adapter field is null at this point.
        availableConfigs?.let { adapter?.updateItems(it) }
    }
}
