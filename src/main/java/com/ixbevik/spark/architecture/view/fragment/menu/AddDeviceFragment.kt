/*
 * Shows a dialog that lists amplifier and controller models in a RecyclerView and starts the
 * matching connection flow when one is tapped. Two boolean arguments pick the list, and taps on a
 * device type are routed by type. Each route first checks Bluetooth and permission, then opens a
 * connect dialog, an audio-connect fragment, onboarding, or SparkControlConnectActivity. Results
 * return two ways: through chainListener from the child dialogs, and through onActivityResult from
 * the activity. Cancelling reports 201/100 to the caller's resultListener.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.menu.AddDeviceBinder
import app.menu.AddDeviceFooterBinder
import app.menu.AddDeviceFooterItem
import app.menu.AddDeviceItem
import app.multitype.MultiTypeAdapter
import app.multitype.DiffItem
import app.ui.binding.ListItemBinding3
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.isGreaterOrEqualTo
import com.ixbevik.spark.architecture.view.activity.SparkControlConnectActivity
import result.FragmentResultListener
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType
import com.ixbevik.spark.ble.ConnectAudioFragment
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.config.PGWebConfig
import injection.FragmentInjector
import com.ixbevik.spark.onboarding.OnBoardingTutorialDialog
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.checkBluetoothPermission
import com.ixbevik.spark.utilities.hasBluetoothPermission
import com.ixbevik.spark.utilities.openBluetoothSettings
import com.ixbevik.spark.utilities.openUrl
import host.SongDetailHost
import javax.inject.Inject

class AddDeviceFragment : BaseDialogFragment(){

    /**
     * Set in onCreateView and cleared in onDestroy, so it is null before the view exists and after
     * destruction.
     */
    private var binding: ListItemBinding3? = null

    /**
     * Assigned only by newInstance and held in memory, not in arguments; it receives the 201/100
     * cancel result and any 101 result forwarded by chainListener.
     */
    private var resultListener: FragmentResultListener? = null

    /**
     * Built on first use in onViewCreated; a tapped device row calls onDeviceTypeSelected and a
     * tapped footer row calls openOfficialWebsite.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater, AddDeviceBinder(::onDeviceTypeSelected), AddDeviceFooterBinder(::openOfficialWebsite)
        )
    }

    /**
     * Read from arguments once on first access and then fixed for this instance; false when
     * arguments are absent.
     */
    private val showAllDeviceItem: Boolean by lazy {
        readShowAllDeviceFlag()
    }
    private val showOnlySparkControl: Boolean by lazy {
        readOnlySparkControlFlag()
    }

    /**
     * Filled by FragmentInjector in onAttach, so it is ready before onResume or any click reads
     * it.
     */
    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    /**
     * Holds the most recent action dialog so that showing a new one dismisses the old one first;
     * shared by the Bluetooth-off and Pro-upgrade dialogs.
     */
    private var dialog: ActionDialogFragment? = null

    /**
     * A getter, so each access builds a fresh list; rows appear in this order, titled by each
     * SparkType value.
     */
    private val sparkDeviceItems: List<DiffItem<*>>
        get() = listOf(
            AddDeviceItem(AddDeviceType.SparkPedal, JamUpConst.SparkType.SPARK_PEDAL.value, R.drawable.img_add_device_spark_pedal),
            AddDeviceItem(AddDeviceType.SparkNeoCore, JamUpConst.SparkType.SPARK_NEO_CORE.value, R.drawable.img_add_device_spark_neo_core),
            AddDeviceItem(AddDeviceType.SparkNeo, JamUpConst.SparkType.SPARK_NEO.value, R.drawable.img_add_device_spark_neo),
            AddDeviceItem(AddDeviceType.SparkEdge, JamUpConst.SparkType.SPARK_EDGE.value, R.drawable.img_add_device_spark_edge),
            AddDeviceItem(AddDeviceType.Spark2, JamUpConst.SparkType.SPARK_2.value, R.drawable.img_add_device_spark_2),
            AddDeviceItem(AddDeviceType.SparkPro, JamUpConst.SparkType.SPARK_PRO.value, R.drawable.img_add_device_spark_pro),
            AddDeviceItem(AddDeviceType.SparkGo, JamUpConst.SparkType.SPARK_GO.value, R.drawable.img_add_device_spark_go),
            AddDeviceItem(AddDeviceType.SparkMini, JamUpConst.SparkType.SPARK_MINI.value, R.drawable.img_add_device_spark_mini),
            AddDeviceItem(AddDeviceType.Spark40, JamUpConst.SparkType.SPARK_40.value, R.drawable.img_add_device_spark_40))

    /**
     * Controller rows use literal titles rather than SparkType values.
     */
    private val sparkControlItems: List<DiffItem<*>>
        get() = listOf(
            AddDeviceItem(AddDeviceType.SparkControlX, "Spark Control X", R.drawable.img_add_device_spark_control_x),
            AddDeviceItem(AddDeviceType.SparkControl, "Spark Control", R.drawable.img_add_device_spark_control)
        )

    private fun onDeviceTypeSelected(deviceType: AddDeviceType) {
        routeDeviceType(deviceType)
    }
    /**
     * SparkControl goes straight to the connect activity, SparkControlX depends on the currently
     * connected amp, and every other type goes through handleOtherDevice.
     */
    private fun routeDeviceType(deviceType: AddDeviceType) {
        when (deviceType) {
            AddDeviceType.SparkControl -> connectSparkDevice(deviceType)
            AddDeviceType.SparkControlX -> handleClickSparkControlX()
            else -> handleOtherDevice(deviceType)
        }
    }

    /**
     * Spark40 uses the audio-connect flow; every other amp opens ConnectDeviceDialogFragment with
     * skipConnectAudio set to false.
     */
    private fun handleOtherDevice(deviceType: AddDeviceType) {
        if (deviceType == AddDeviceType.Spark40) {
            connectAudioDevice(deviceType)
        } else {
            showConnectDeviceDialog(deviceType, false)
        }
    }

    /**
     * Does nothing when no device is connected. A connected Pro whose firmware is below the
     * minimum gets the upgrade dialog instead of onboarding. Edge, 2 and Pedal go to onboarding,
     * and any other connected type falls back to the connect activity as SparkControlX.
     */
    private fun handleClickSparkControlX() {
        deviceFinder.currentJamUpDevice?.let { device ->
            when (device.sparkType) {
                JamUpConst.SparkType.SPARK_PRO -> {
                    if (Version(device.fwVersion).isGreaterOrEqualTo(
                            JamUpDevice.getProMinFirmwareVersion()
                        )
                    ) {
                        showDeviceOnboarding(device.sparkType)
                    } else {
                        showSparkProUpgradeDialog()
                    }
                }

                JamUpConst.SparkType.SPARK_EDGE,
                JamUpConst.SparkType.SPARK_2,
                JamUpConst.SparkType.SPARK_PEDAL -> showDeviceOnboarding(device.sparkType)

                else -> connectSparkDevice(AddDeviceType.SparkControlX)
            }
        }
    }

    /**
     * Uses childFragmentManager, so the tutorial is tied to this fragment's lifetime.
     */
    private fun showDeviceOnboarding(deviceType: JamUpConst.SparkType) {
        OnBoardingTutorialDialog.newInstance(deviceType).show(childFragmentManager, null)
    }

    /**
     * The same gate order appears in all three connect paths: Bluetooth off shows the settings
     * dialog, a missing permission triggers a request with code 1002, and only then does the flow
     * proceed.
     */
    private fun showConnectDeviceDialog(deviceType: AddDeviceType, skipConnectAudio: Boolean) {
        if (isBluetoothOn().not()) {
            showBluetoothDisabledDialog()
            return
        }
        if (hasRequiredPermissions().not()) {
            (activity as? AppCompatActivity)?.checkBluetoothPermission(1002)
            return
        }
        activity?.supportFragmentManager?.let {
            // chainListener is passed in so the connect dialog can report back through
            // handleActivityResult.
            ConnectDeviceDialogFragment.show(
                it,
                chainListener,
                deviceType,
                skipConnectAudio
            )
        }
    }



    private fun onCancelClick(view: View) {
        cancelWithResult()
    }

    /**
     * Does nothing when the fragment is detached from its activity.
     */
    private fun openOfficialWebsite(i: Int) {
        activity?.also {
            it.openUrl(PGWebConfig.Official.value())
        }
    }
    private fun onHelpCenterClick(view: View) {
        activity?.also {
            it.openUrl(PGWebConfig.helpCenter().value())
        }
    }

    private fun onSkipClick(view: View) {
        cancelWithResult()
    }

    /**
     * Defaults to false when the fragment has no arguments or the key is missing.
     */
    private fun readShowAllDeviceFlag(): Boolean {
        return arguments?.getBoolean(KEY_SHOW_ALL_DEVICE_ITEM) ?: false
    }

    private fun readOnlySparkControlFlag(): Boolean {
        return arguments?.getBoolean(KEY_ONLY_SHOW_SPARK_CONTROL_ITEM) ?: false
    }

    private fun connectAudioDevice(deviceType: AddDeviceType) {
        if (isBluetoothOn().not()) {
            showBluetoothDisabledDialog()
            return
        }
        if (hasRequiredPermissions().not()) {
            (activity as? AppCompatActivity)?.checkBluetoothPermission(1002)
            return
        }
        activity?.supportFragmentManager?.let {
            // A type with no SparkType mapping shows nothing.
            val sparkType = deviceType.getSparkType()
            if (sparkType != null) {
                ConnectAudioFragment.show(it, chainListener, sparkType)
            }
        }
    }

    private fun connectSparkDevice(deviceType: AddDeviceType) {
        if (isBluetoothOn().not()) {
            showBluetoothDisabledDialog()
            return
        }
        if (hasRequiredPermissions().not()) {
            (activity as? AppCompatActivity)?.checkBluetoothPermission(1002)
            return
        }
        // Request code 9999 is the one onActivityResult checks; the device type travels as the
        // "key_device_type" extra.
        startActivityForResult(
            Intent(requireActivity(), SparkControlConnectActivity::class.java).apply {
                putExtra(
                    "key_device_type", deviceType
                )
            }, 9999)
    }

    private fun isBluetoothOn(): Boolean {
        return deviceFinder.isBluetoothEnabled()
    }

    private fun hasRequiredPermissions(): Boolean {
        return requireContext().hasBluetoothPermission()
    }

    private fun showBluetoothDisabledDialog() {
        // The activity is captured here so the positive button can still open settings later;
        // returns early when detached.
        val activity = activity?: return
        dialog?.dismiss()
        dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.dialog_action)
            .setTitleRes(R.string.bluetooth_off_title)
            .setMessage(R.string.bluetooth_off_message)
            .setPositiveButton(R.string.open_bluetooth_settings) { view -> onOpenSettingsClick(activity, view) }
            .setNegativeButton(R.string.dialog_cancel, ::onDismissClick).build()?.also {
                it.show(activity.supportFragmentManager, null)
            }
    }

    private fun onOpenSettingsClick(activity: FragmentActivity, view: View) {
        dialog?.dismiss()
        (activity as AppCompatActivity).openBluetoothSettings()
    }

    private fun onDismissClick(view: View) {
        dialog?.dismiss()
    }

    /**
     * Confirming opens the device scan popup and then closes the dialog.
     */
    private fun showSparkProUpgradeDialog() {
        val activity = activity?: return
        dialog?.dismiss()
        dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.dialog_action)
            .setTitleRes(R.string.spark_pro_upgrade_title)
            .setMessage(R.string.spark_pro_upgrade_message)
            .setPositiveButton(R.string.spark_pro_upgrade_confirm, ::onOpenAppClick)
            .setNeutralButton(R.string.spark_pro_upgrade_later, ::onLaterClick).build()?.also {
                it.show(activity.supportFragmentManager, null)
            }
    }

    private fun onOpenAppClick(view: View) {
        AppRouter.showDeviceScanPopup(deviceFinder, false)
        dialog?.dismiss()
    }

    private fun onLaterClick(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A user cancel dismisses the dialog without going through cancelWithResult, so no 201/100
        // result is sent in that case.
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ListItemBinding3.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    /**
     * The three header views are the cancel (imageView), help-center (thumbnail) and skip
     * (subtitleText) controls. With showAllDeviceItem, cancel and help are visible and skip is
     * hidden; otherwise the reverse.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.also {
            it.imageView.setVisibleOrGone(showAllDeviceItem, false)
            it.thumbnail.setVisibleOrGone(showAllDeviceItem, false)
            it.subtitleText.setVisibleOrGone(showAllDeviceItem.not(), false)
            it.recyclerView.layoutManager = LinearLayoutManager(it.recyclerView.context)
            it.recyclerView.adapter = adapter
            // With showAllDeviceItem, both lists are shown with no footer. Otherwise only one list
            // is shown, plus a footer whose text depends on showOnlySparkControl;
            // showAllDeviceItem takes precedence when both flags are true.
            if (showAllDeviceItem) {
                adapter.updateItems(sparkDeviceItems + sparkControlItems)
            } else {
                if (showOnlySparkControl) {
                    adapter.updateItems(sparkControlItems + AddDeviceFooterItem(context?.getString(R.string.add_device_spark_control_footer), 0))
                } else {
                    adapter.updateItems(sparkDeviceItems + AddDeviceFooterItem(context?.getString(R.string.add_device_footer), 0))
                }
            }
            it.imageView.setOnClickListener(::onCancelClick)
            it.thumbnail.setOnClickListener(::onHelpCenterClick)
            it.subtitleText.setOnClickListener(::onSkipClick)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is released in onDestroy rather than onDestroyView.
        binding = null
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so deviceFinder is set before any lifecycle code
        // that follows.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from Bluetooth settings or a permission prompt
        // re-runs the check. The Bluetooth-off dialog replaces any earlier one through the shared
        // dialog field.
        if (isBluetoothOn().not()) {
            showBluetoothDisabledDialog()
        } else {
            if (hasRequiredPermissions().not()) {
                (activity as? AppCompatActivity)?.checkBluetoothPermission(1002)
            }
        }
    }

    /**
     * Sends request 201 with result 100 when a listener is set, then always dismisses.
     */
    private fun cancelWithResult() {
        resultListener?.also {
            it.onFragmentResult(201, 100)
        }
        dismiss()
    }

    /**
     * Ignores any request code other than 201. Before looking at the result, it closes every
     * dialog tagged "device_connection_chain", including this one because show() adds it with that
     * tag. Only result 101 is forwarded to resultListener.
     */
    private val chainListener: SongDetailHost = object : SongDetailHost {
        // 適用于連續的裝置連線
        override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != 201) {
                return
            }
            // 關閉連線子頁面
            dismissFragmentsWithTag("device_connection_chain")
            when (resultCode) {
                101 -> {
                    // 把 結果 丟出去給 外層
                    resultListener?.onFragmentResult(requestCode, resultCode, data)
                }
                else -> {}
            }
        }
    }

    /**
     * Scans only the activity's top-level fragments; fragments with the tag that are not
     * DialogFragments are left alone. dismissAllowingStateLoss lets this run even after state is
     * saved.
     */
    private fun dismissFragmentsWithTag(tag: String) {
        val fragmentManager: FragmentManager = activity?.supportFragmentManager ?: return
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.tag == tag) {
                if (fragment is DialogFragment) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Closes only for request 9999 with result 999 and non-null data whose "KEY_CONNECT_RESULT"
     * extra is true; a missing extra counts as false, so the list stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 連線 裝置完成之後，關閉該頁面
        if (requestCode == 9999 && resultCode == 999 && data != null) {
            val connected = data.extras?.getBoolean("KEY_CONNECT_RESULT") ?: false
            if (connected) {
                dismiss()
            }
        }
    }

    companion object {

        private const val KEY_SHOW_ALL_DEVICE_ITEM = "key_show_all_device_item"
        private const val KEY_ONLY_SHOW_SPARK_CONTROL_ITEM = "key_only_show_spark_control_item"

        /**
         * The flags go into arguments, while the listener is stored directly on the instance.
         */
        fun newInstance(
            resultListener: FragmentResultListener, showAllDeviceItem: Boolean, onlySparkControl: Boolean
        ): AddDeviceFragment = AddDeviceFragment().also {
            it.resultListener = resultListener
            it.arguments = Bundle().apply {
                putBoolean(KEY_SHOW_ALL_DEVICE_ITEM, showAllDeviceItem)
                putBoolean(KEY_ONLY_SHOW_SPARK_CONTROL_ITEM, onlySparkControl)
            }
        }

        /**
         * The tag "device_connection_chain" is what dismissFragmentsWithTag matches. The
         * transaction is committed asynchronously, so the fragment is not attached when this
         * returns.
         */
        fun show(
            fragmentManager: FragmentManager, resultListener: FragmentResultListener, showAllDeviceItem: Boolean, onlySparkControl: Boolean
        ) {
            fragmentManager.beginTransaction()
                .add(newInstance(resultListener, showAllDeviceItem, onlySparkControl), "device_connection_chain")
                .commit()
        }
    }
}
