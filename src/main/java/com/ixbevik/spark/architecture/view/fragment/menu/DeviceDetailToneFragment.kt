package com.ixbevik.spark.architecture.view.fragment.menu

import app.jam.ProcessorChainProviderB
import app.menu.ClickableItemDelegate
import app.menu.DeviceDetailBinder
import app.menu.DeviceDetailDelegate
import app.menu.ImageItemDelegate
import app.multitype.MultiTypeAdapter
import app.ui.DividerItemType
import com.ixbevik.spark.architecture.model.data.DeviceDetailConnection
import com.ixbevik.spark.architecture.model.data.DeviceDetailData

/**
 * The detail screen of an amp with no settings of its own (Spark 40): its picture, the tone
 * control and audio rows, its name, model, firmware and serial, and the forget footer.
 */
class DeviceDetailToneFragment : DeviceDetailFragment() {

    private val detailAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            ImageItemDelegate(),
            DeviceDetailDelegate(infoListener),
            DeviceDetailBinder(controlListener),
            ClickableItemDelegate(forgetDeviceAction),
            DividerItemType(),
        )
    }

    override val adapter: MultiTypeAdapter
        get() = detailAdapter

    override fun refreshDeviceList(
        data: DeviceDetailData,
        toneControlStatus: DeviceDetailConnection,
        audioStatus: DeviceDetailConnection
    ) {
        // Device updates can arrive while the fragment is detached, and the rows read strings.
        if (!isAdded) return
        val shown = data.copy(toneControlStatus = toneControlStatus, audioStatus = audioStatus)
        deviceData = shown
        adapter.updateItems(ProcessorChainProviderB().buildMenuItems(createDeviceCardItem(shown)))
    }
}
