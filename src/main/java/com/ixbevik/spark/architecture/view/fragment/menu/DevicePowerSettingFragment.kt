package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import app.menu.DeviceDetailDelegate
import app.menu.DeviceDetailInfo
import app.multitype.MultiTypeAdapter
import app.ui.binding.PresetListBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.viewmodel.menu.SparkDeviceDetailViewModel
import com.ixbevik.spark.utilities.PGLogger
import com.ixbevik.spark.utilities.addFragment

/**
 * **DevicePowerSettingFragment**
 *
 * Fragment responsible for displaying and managing power settings for a Spark device.
 * It allows users to configure auto stand-by and auto shutdown options.
 */
class DevicePowerSettingFragment : BaseFragment() {

    companion object {
        /**
         * Creates a new instance of [DevicePowerSettingFragment] with the specified device detail type.
         *
         * @param detailType The [SparkDeviceDetailType] to configure.
         * @return A new instance of [DevicePowerSettingFragment].
         */
        fun newInstance(detailType: SparkDeviceDetailType): DevicePowerSettingFragment {
            return DevicePowerSettingFragment().apply {
                arguments = Bundle().apply {
                    // The enum name is stored so parseDetailType can rebuild it with valueOf. The
                    // key must match the one read there, and a name with no matching constant
                    // makes valueOf throw.
                    putString("ARG_SPARK_DEVICE_DETAIL_TYPE", detailType.name)
                }
            }
        }
    }

    private var binding: PresetListBinding? = null

    lateinit var deviceSource: SparkMiniSettingsSource

    // ViewModel scoped to the hosting activity.
    private val viewModel: SparkDeviceDetailViewModel by activityViewModels()

    // Lazy initialization of the adapter, responsible for handling RecyclerView items and click events.
    private val adapter by lazy { createAdapter() }

    // Lazy initialization of the device detail type, parsed from the fragment's arguments.
    private val detailType by lazy { parseDetailType() }

    /**
     * Builds the list of power settings items based on the current stand-by and shutdown preferences and the detail type.
     *
     * @return A list of [DeviceDetailInfo] objects representing the power settings.
     */
    private fun buildPowerItems(): List<DeviceDetailInfo> {
        // A null or unlisted preference is logged and shown as an empty value, but the row is
        // still listed.
        val standByValue = when (viewModel.autoStandByPreference.value) {
            DeviceAutoStandByFragment.Companion.AutoStandByType.Five -> getString(R.string.Ua)
            DeviceAutoStandByFragment.Companion.AutoStandByType.Ten -> getString(R.string.Ra)
            DeviceAutoStandByFragment.Companion.AutoStandByType.Fifteen -> getString(R.string.Sa)
            DeviceAutoStandByFragment.Companion.AutoStandByType.Thirty -> getString(R.string.Ta)
            DeviceAutoStandByFragment.Companion.AutoStandByType.Never -> getString(R.string.Xa)
            else -> {
                PGLogger.getLogger().logWarning("[updateDeviceDetail]: Invalid auto stand by time ${viewModel.autoStandByPreference.value}")
                ""
            }
        }
        // The stand-by row goes first, so when it is kept the list reads stand-by, then shutdown.
        val powerItems = mutableListOf(
            DeviceDetailInfo(
                id = R.id.y5,
                name = getString(R.string.Va),
                description = standByValue,
                secondDescription = null,
                isClickable = true)
        )
        val shutDownValue = when (viewModel.autoShutDownPreference.value) {
            DeviceAutoShutDownFragment.Companion.AutoShutDownType.Never -> getString(R.string.Pa)
            DeviceAutoShutDownFragment.Companion.AutoShutDownType.HalfHour -> getString(R.string.Ja)
            DeviceAutoShutDownFragment.Companion.AutoShutDownType.Forty -> getString(R.string.Ka)
            DeviceAutoShutDownFragment.Companion.AutoShutDownType.Fifty -> getString(R.string.La)
            DeviceAutoShutDownFragment.Companion.AutoShutDownType.OneHour -> getString(R.string.Ma)
            else -> {
                PGLogger.getLogger().logWarning("[updateDeviceDetail]: Invalid auto shutdown time ${viewModel.autoShutDownPreference.value}")
                ""
            }
        }
        powerItems.add(
            DeviceDetailInfo(
                id = R.id.x5,
                name = getString(R.string.Na),
                description = shutDownValue,
                secondDescription = null,
                isClickable = true)
        )
        // Remove the auto stand-by item for SparkDeviceDetailType.NEO and SparkDeviceDetailType.PEDAL.
        return powerItems.filter { deviceInfo ->
            !listOf(
                SparkDeviceDetailType.NEO,
                SparkDeviceDetailType.PEDAL)
                .contains(detailType) || deviceInfo.id != R.id.y5
        }
    }

    /**
     * Parses the detail type from the fragment's arguments.
     *
     * @return The [SparkDeviceDetailType] or null if the argument is missing.
     */
    private fun parseDetailType(): SparkDeviceDetailType? {
        // With no arguments this yields null. Null is neither NEO nor PEDAL, so buildPowerItems
        // then keeps the stand-by item.
        return arguments
            ?.getString("ARG_SPARK_DEVICE_DETAIL_TYPE")
            ?.let { SparkDeviceDetailType.valueOf(it) }
    }

    /**
     * Handles the back button click event.
     *
     * @param view The view that was clicked.
     */
    private fun onBackClicked(view: View) {
        // When the fragment is detached there is no activity, so back does nothing.
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Responds to changes in the auto shutdown preferences.
     *
     * @param autoShutDownType The new [DeviceAutoShutDownFragment.Companion.AutoShutDownType] value.
     */
    private fun onAutoShutDownChanged(autoShutDownType: DeviceAutoShutDownFragment.Companion.AutoShutDownType?) {
        // The whole list is rebuilt from both preferences, so the passed value is not needed. A
        // change to either preference refreshes both rows.
        adapter.updateItems(buildPowerItems())
    }

    /**
     * Responds to changes in the auto stand-by preferences.
     *
     * @param autoStandByType The new [DeviceAutoStandByFragment.Companion.AutoStandByType] value.
     */
    private fun onAutoStandByChanged(autoStandByType: DeviceAutoStandByFragment.Companion.AutoStandByType?) {
        // This rebuilds both rows for the same reason as the shutdown handler, so the parameter is
        // unused here too.
        adapter.updateItems(buildPowerItems())
    }

    /**
     * Creates the adapter for the RecyclerView, handling item rendering and click events.
     *
     * @return A [MultiTypeAdapter] instance.
     */
    private fun createAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(
            layoutInflater,
            DeviceDetailDelegate({ onItemClicked(it) }))
    }

    /**
     * Handles click events for RecyclerView items.
     *
     * @param item The [DeviceDetailInfo] object that was clicked.
     */
    private fun onItemClicked(item: DeviceDetailInfo) {
        // These ids must match the itemId values set in buildPowerItems. Clicks on any other id
        // are ignored.
        when (item.id) {
            R.id.y5 -> {
                // When the fragment is detached there is no activity, so the click does nothing.
                activity?.let {
                    it.addFragment(
                        MenuListFragment.listViewId,
                        this,
                        DeviceAutoStandByFragment())
                }
            }
            R.id.x5 -> {
                activity?.let {
                    it.addFragment(
                        MenuListFragment.listViewId,
                        this,
                        DeviceAutoShutDownFragment())
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates the layout using ViewBinding.
        binding = PresetListBinding.inflate(inflater, container, false)
        // The !! cannot fail because binding was assigned just above.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropping the binding stops the fragment from holding views it no longer shows, which is
        // why onViewCreated reaches it through ?.
        super.onDestroyView()
        // Clears the binding once the view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Sets the title for the top bar.
            includedBinding.labelText.text = getString(R.string.ob)

            // Sets the click listener for the back button.
            includedBinding.iconView.setOnClickListener { onBackClicked(it) }

            // Configures the RecyclerView with a LinearLayoutManager.
            listView.layoutManager = LinearLayoutManager(requireContext())
            // Sets the adapter for the RecyclerView.
            listView.adapter = adapter

            // Expands the touch area of the back button.
            val topBarBackBtn = includedBinding.iconView
            view.expandTouchArea(topBarBackBtn)
        }

        // Observes the auto shutdown and auto stand-by preferences for changes.
        viewModel.autoShutDownPreference.observe(viewLifecycleOwner) { onAutoShutDownChanged(it) }
        viewModel.autoStandByPreference.observe(viewLifecycleOwner) { onAutoStandByChanged(it) }
    }
}
