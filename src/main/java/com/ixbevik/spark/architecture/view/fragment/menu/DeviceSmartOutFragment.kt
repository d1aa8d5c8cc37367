/*
 * Lets the user pick the smart-out mode, Stereo or Mono, shown as two option rows and a hint row.
 * It logs an analytics event only if the choice changed. onViewCreated loads the current mode from
 * the activity-scoped view model into selectedType and copies it to initialType. Each tap saves
 * the new mode to the view model at once and rebuilds the list. When the view is destroyed,
 * commitSmartOutChange compares the two fields, so switching away and back logs nothing.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import app.analytics.AnalyticsEvents
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import app.ui.binding.FragmentListBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import app.menu.DevicePreferenceHintInfo
import app.menu.DevicePreferenceInfo
import app.menu.IconTextDelegate
import app.menu.TextItemDelegate
import com.ixbevik.spark.architecture.viewmodel.menu.SparkDeviceDetailViewModel
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import javax.inject.Inject
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter

class DeviceSmartOutFragment(private val sparkType: JamUpConst.SparkType) : BaseFragment() {
    /**
     * With the no-arg constructor the analytics event reports SparkType.NONE.
     */
    constructor(): this(JamUpConst.SparkType.NONE)
    @Inject
    lateinit var sourceRepository: SparkMiniSettingsSource

    private var binding: FragmentListBinding? = null
    private val deviceViewModel: SparkDeviceDetailViewModel by activityViewModels()
    /**
     * Set by taps, while initialType keeps the value from view creation; only their difference
     * triggers logging.
     */
    private var selectedType = SmartOutType.Stereo
    private var initialType = SmartOutType.Stereo

    private val preferenceAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            TextItemDelegate(),
            IconTextDelegate(::handlePreferenceClicked))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = FragmentListBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        commitSmartOutChange()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the view model has no value yet, selectedType keeps its current value, which is
        // Stereo on first creation.
        deviceViewModel.smartOutPreference.value?.let { selectedType = it }
        initialType = selectedType

        binding?.apply {
            includedDetail.labelText.text = getString(R.string.ub)
            includedDetail.iconView.setOnClickListener { onBackClicked(it) }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = preferenceAdapter
            view.expandTouchArea(includedDetail.iconView)
        }
        preferenceAdapter.updateItems(buildPreferenceItems())
    }

    private fun onBackClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun handlePreferenceClicked(info: DevicePreferenceInfo) {
        // Ids other than the two option rows return early, so nothing is saved or redrawn.
        val newType = when (info.id) {
            R.id.W5 -> SmartOutType.Stereo
            R.id.V5 -> SmartOutType.Mono
            else -> return
        }
        // The preference is stored right away; only the analytics event waits until onDestroyView.
        deviceViewModel.setSmartOutPreference(newType)
        selectedType = newType
        preferenceAdapter.updateItems(buildPreferenceItems())
    }

    /**
     * Each row's isToggle comes from selectedType, so exactly one option is marked; for example,
     * Mono gives Stereo false and Mono true.
     */
    private fun buildPreferenceItems(): List<DiffItem<*>> {
        return mutableListOf<DiffItem<*>>().apply {
            add(DevicePreferenceInfo(
                id = R.id.W5,
                name = getString(R.string.sb),
                description = getString(R.string.tb),
                icon = R.drawable.ic_headphone,
                isToggle = selectedType == SmartOutType.Stereo
            ))
            add(DevicePreferenceInfo(
                id = R.id.V5,
                name = getString(R.string.qb),
                description = getString(R.string.rb),
                icon = R.drawable.ic_volume,
                isToggle = selectedType == SmartOutType.Mono
            ))
            add(DevicePreferenceHintInfo(getString(R.string.pb)))
        }
    }

    /**
     * Reads only the two fields and no views, so it still works after the view is torn down.
     */
    private fun commitSmartOutChange() {
        if (initialType != selectedType) {
            // The when covers both enum values, with Stereo reported as "Headphone" and Mono as
            // "LineOut".
            val connectionType = when (selectedType) {
                SmartOutType.Stereo -> "Headphone"
                SmartOutType.Mono -> "LineOut"
            }
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.createSmartOutEvent(sparkType = sparkType, connectionType = connectionType))
        }
    }

    companion object {
        enum class SmartOutType(val type: Int) { Stereo(0), Mono(1) }

        /**
         * Maps a stored int back to the enum, with unknown values falling back to Stereo: 1 gives
         * Mono, while 7 gives Stereo.
         */
        fun fromType(type: Int) = SmartOutType.entries.firstOrNull { it.type == type } ?: SmartOutType.Stereo
    }
}
