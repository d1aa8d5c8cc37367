/*
 * Shows four EQ scenarios in a two-column grid inside a cancelable dialog, highlights whichever
 * one the activity-scoped SparkDeviceDetailViewModel reports, and fills a header with that
 * scenario's image, title, description and icon. Each eqScenarioType emission rebuilds the adapter
 * list with one item selected and records the value, and the first emission is kept as the
 * starting scenario. On view teardown an analytics event is logged only if the last scenario
 * differs from that start. Any systemState emission opens a confirmation dialog whose button
 * closes both dialogs.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import app.analytics.AnalyticsEvents
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.view.widget.menu.EQScenarioType
import com.ixbevik.spark.architecture.viewmodel.menu.SparkDeviceDetailViewModel
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.DimensionUtils
import com.ixbevik.spark.utilities.GridSpacingDecoration
import app.ui.binding.ItemListBinding
import injection.FragmentInjector
import app.jam.SparkDeviceDetailViewModel2
import javax.inject.Inject
import app.menu.DeviceEQScenarioInfo
import app.menu.EqScenarioDelegate
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.ui2.BaseDialogFragment

class DeviceEQScenarioFragment : BaseDialogFragment() {

    companion object {

        private const val SPAN_COUNT = 2

        /**
         * detailType lives in a plain field, not in arguments, so a fragment recreated by the
         * system has none and onCreate then leaves the view model's detailType untouched.
         */
        fun newInstance(detailType: SparkDeviceDetailType): DeviceEQScenarioFragment {
            return DeviceEQScenarioFragment().apply { setDetailType(detailType) }
        }
    }

    @Inject
    lateinit var repository: SparkMiniSettingsSource

    private val scenarioViewModel by viewModels<SparkDeviceDetailViewModel2>()
    private val detailViewModel by activityViewModels<SparkDeviceDetailViewModel>()

    private var binding: ItemListBinding? = null
    private var detailType: SparkDeviceDetailType? = null
    private var selectedType: EQScenarioType? = null
    /**
     * Set once from the first emitted scenario and never reset, so it holds the value present when
     * the view opened.
     */
    private var initialType: EQScenarioType? = null
    /**
     * Kept so a new confirmation replaces an open one and the button handler can close it.
     */
    private var dialog: ActionDialogFragment? = null

    /**
     * A tap only forwards the type to the activity-scoped view model; the grid and header change
     * when eqScenarioType emits the new value back.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            EqScenarioDelegate({ info ->
                detailViewModel.setEqScenarioType(info.type)
            })
        )
    }

    private fun setDetailType(detailType: SparkDeviceDetailType) {
        this.detailType = detailType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FragmentInjector.inject(this)

        setCancelable(true)

        detailType?.let { scenarioViewModel.detailType = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ItemListBinding.inflate(inflater, container, false)

        // Safe to force here because binding was assigned on the previous line.
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Only report the scenario when it changed while this dialog was open
        selectedType?.let {
            if (initialType != it) {
                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.createEvent(it.analyticValue))
            }
        }

        // The observers are bound to viewLifecycleOwner, so after this no callback reaches the
        // cleared binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val items = defaultScenarios()
        binding?.let {
            it.iconImage.setOnClickListener { onCancelClicked(it) }
            view.expandTouchArea(it.iconImage)

            val gridSpacing = DimensionUtils.dpToPx(8f, requireContext()).toInt()
            val topPadding = DimensionUtils.dpToPx(12f, requireContext()).toInt()
            val itemDecoration = GridSpacingDecoration(
                SPAN_COUNT,
                0,
                true,
                0,
                topPadding,
                gridSpacing
            )
            it.itemList.apply {
                layoutManager = GridLayoutManager(context, SPAN_COUNT)
                this.adapter = this@DeviceEQScenarioFragment.adapter
                addItemDecoration(itemDecoration)
            }
        }
        // The four items must be in the adapter before any emission, because updateScenarioList
        // only rewrites items that already exist; an empty adapter would leave nothing marked.
        adapter.updateItems(items)

        // The result arrives through the eqScenarioType observer below, not as a return value.
        detailViewModel.loadEqScenarioType()

        detailViewModel.eqScenarioType.observe(viewLifecycleOwner) { state ->
            onScenarioSelected(state)
        }

        detailViewModel.systemState.observe(viewLifecycleOwner) {
            showDialog()
        }
    }

    private fun defaultScenarios(): List<DeviceEQScenarioInfo> {
        return listOf(
            DeviceEQScenarioInfo(EQScenarioType.Balanced),
            DeviceEQScenarioInfo(EQScenarioType.Rock),
            DeviceEQScenarioInfo(EQScenarioType.Acoustic),
            DeviceEQScenarioInfo(EQScenarioType.Bass)
        )
    }

    private fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Example: the dialog opens and Rock is emitted, so initialType and selectedType are Rock; a
     * tap on Bass emits Bass, so selectedType becomes Bass and closing logs Bass.analyticValue,
     * while tapping Bass then Rock logs nothing.
     */
    private fun onScenarioSelected(selectedType: EQScenarioType) {
        updateScenarioList(DeviceEQScenarioInfo(selectedType, true))

        this.selectedType = selectedType

        // The first observed value is the scenario the device had when the dialog opened
        if (this.initialType == null) {
            this.initialType = this.selectedType
        }
    }

    private fun updateScenarioList(selectedInfo: DeviceEQScenarioInfo) {
        (adapter.items as? List<DiffItem<*>>)?.toMutableList()?.let { list ->
            list.forEachIndexed { index, item ->
                val info = item as DeviceEQScenarioInfo
                // Exactly the item whose type matches is marked selected; every adapter item must
                // be a DeviceEQScenarioInfo or the cast throws.
                list[index] = info.copy(isSelected = selectedInfo.type == info.type)
            }

            // A fresh list of copies is passed, so the adapter gets new item instances rather than
            // mutated old ones.
            adapter.updateItems(list)

            binding?.let {
                // Glide is tied to this fragment, so the load follows its lifecycle.
                Glide.with(this)
                    .load(selectedInfo.type.backgroundId)
                    .into(it.avatarImage)
                it.footerText.text = getString(selectedInfo.type.titleId)
                it.subtitleText.text = getString(selectedInfo.type.desId)
                it.badgeImage.setImageResource(selectedInfo.type.iconId)
            }
        }
    }

    private fun showDialog() {
        // With no host activity nothing is shown, and dismissing the previous dialog first keeps
        // at most one confirmation open.
        activity?.let { host ->
            dialog?.dismiss()
            dialog = ActionDialogFragment.builder()
                .setLayout(R.layout.dialog_confirm)
                .setTitle(R.string.eq_scenario_dialog_positive)
                .setMessage(R.string.eq_scenario_dialog_negative)
                .setPositiveButton(R.string.eq_scenario_dialog_action, ::onDialogButtonClicked)
                .build()
                .also { it.show(host.supportFragmentManager, null) }
        }
    }

    /**
     * Closes the confirmation and then this dialog; allowing state loss lets the dismissal run
     * even after state was saved.
     */
    private fun onDialogButtonClicked(view: View?) {
        dialog?.dismiss()
        dismissAllowingStateLoss()
    }
}
