/*
 * Shows a dialog for the expression pedal on analog port 3: a header with the pedal type and
 * connection state, an expandable group offering two targets, and a closing list item. Two fields
 * hold the shared state: selectedTarget and expPedalConnected. buildItems and refreshItems turn
 * them into adapter rows. onViewCreated first shows the list with default values, then reads the
 * device's target and port-3 state on the IO dispatcher and rebuilds the list on the main thread.
 * Choosing a target stores it, sends it to the device in the background and re-marks the rows,
 * while a flow collector updates the header's connection flag in place.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.control.ui.ActionItemDelegate
import app.control.ui.FootSwitchItemDelegate
import app.control.ui.SwitchCommandGroupInfo
import app.control.ui.SwitchCommandInfo
import app.control.ui.SwitchHeaderInfo
import app.control.ui.TextArrowItemDelegate
import app.multitype.MultiTypeAdapter
import app.repository.FootSwitchRepository
import app.ui.BaseListItemType
import app.ui.ItemDiffCallback
import app.multitype.DiffItem
import app.ui.binding.ListScreenBinding2
import app.ui2.BaseDialogFragment
import injection.FragmentInjector
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.view.fragment.tone.ExpCalibrationFragment
import com.ixbevik.spark.architecture.view.widget.tone.CommandSwitchId
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.ActionDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

class ExpPedalSettingFragment : BaseDialogFragment() {
    /**
     * Only valid between onCreateView and onDestroyView, where it is set back to null.
     */
    private var binding: ListScreenBinding2? = null
    /**
     * Holds the last "not connected" dialog so a new one can replace it and the OK button can
     * dismiss it.
     */
    private var dialog: ActionDialogFragment? = null

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var footSwitchRepository: FootSwitchRepository

    @Inject
    lateinit var hardwareSparkControlSource: AnalogPortSource

    /**
     * Set by the first device query and by port-3 events from the flow; read by calibrateAction
     * and the header row.
     */
    private var expPedalConnected = false
    /**
     * -1 means nothing is selected yet, so no command row is toggled on the first build; 0 and 1
     * match the numeric ids of the two command rows.
     */
    private var selectedTarget = -1

    /**
     * Passed to the foot switch row; calibration opens for port 3 only while the pedal is known to
     * be connected.
     */
    private val calibrateAction: () -> Unit = {
        if (expPedalConnected) {
            // 3 is the analog port of the expression pedal
            ExpCalibrationFragment.newInstance(3)
                .show(childFragmentManager, null)
        } else {
            showExpPedalNotConnectedDialog()
        }
    }

    private fun showExpPedalNotConnectedDialog() {
        // Dismisses any earlier dialog first, so only one is tracked at a time.
        dialog?.dismissAllowingStateLoss()
        dialog = ActionDialogFragment.Builder()
            .setLayoutRes(R.layout.M5)
            .setTitleRes(R.string.pc)
            .setDescriptionRes(R.string.nc)
            .setActionTitle(R.string.oc) { view -> onDialogOkClick(view) }
            .build()

        dialog?.show(childFragmentManager, null)
    }

    /**
     * The header is always at index 0, which observeExpPedalConnection relies on. The group's
     * children follow it directly, which toggleGroup's removal range relies on. ItemDiffCallback
     * is added as the last item.
     */
    private fun buildItems(): MutableList<DiffItem<*>> {
        val items = mutableListOf<DiffItem<*>>()
        val footSwitch = getFootSwitch()

        items.add(
            SwitchHeaderInfo(
                3,
                footSwitch?.type ?: SparkControlType.Unknown,
                expPedalConnected,
                true
            )
        )

        // The ids must stay numeric: onCommandSelected and refreshItems parse them with
        // toIntOrNull and skip any that fail.
        val subCommands = listOf(
            SwitchCommandInfo(
                "0",
                getString(R.string.de),
                false,
                "Volume",
                selectedTarget == 0,
                CommandSwitchId.None,
                true
            ),
            SwitchCommandInfo(
                "1",
                getString(R.string.de),
                false,
                "Wah LFO",
                selectedTarget == 1,
                CommandSwitchId.None,
                true
            )
        )

        val group = SwitchCommandGroupInfo(
            0,
            "Exp Pedal",
            true,
            subCommands,
            false
        )

        items.add(group)
        items.addAll(subCommands)
        items.add(ItemDiffCallback)

        return items
    }

    private fun onCommandSelected(commandInfo: SwitchCommandInfo) {
        // A non-numeric id, or picking the target that is already selected, returns early and
        // sends nothing to the device.
        val targetId = commandInfo.id.toIntOrNull() ?: return
        if (targetId == selectedTarget) return
        // The new target is stored before the device call, and a failed call is only logged, so
        // the UI keeps showing the new choice.
        selectedTarget = targetId
        lifecycleScope.launch(Dispatchers.IO) {
            // With no current device, success is null and the warning is logged as well.
            val success = deviceFinder.currentJamUpDevice?.setExpressionPedalTarget(targetId)
            if (success != true) {
                Logger.warn("setExpressionPedalTarget failed for target: $targetId")
            }
        }
        // Runs right away on the caller's thread, without waiting for the device write.
        refreshItems()
    }

    /**
     * Works on a copy of the adapter's list. It rewrites toggled on every standalone command row
     * and on the children kept inside each group, so a group expanded later shows the current
     * choice too. For example, with selectedTarget 1, row "0" gets false and row "1" gets true.
     */
    private fun refreshItems() {
        val items = getItems() ?: return
        items.forEachIndexed { index, item ->
            if (item is SwitchCommandInfo) {
                val targetId = item.id.toIntOrNull() ?: return@forEachIndexed
                items[index] = item.copy(toggled = targetId == selectedTarget)
            }
            if (item is SwitchCommandGroupInfo) {
                val updatedChildren = item.switchCommandInfoList.map { child ->
                    val childId = child.id.toIntOrNull()
                    if (childId != null) child.copy(toggled = childId == selectedTarget) else child
                }
                items[index] = item.copy(switchCommandInfoList = updatedChildren)
            }
        }
        adapter.updateItems(items)
    }

    /**
     * Collapsing removes the group's children from the last index down, so earlier indices stay
     * valid. For example, a group at index 1 with 2 children removes index 3, then index 2.
     * Expanding inserts the stored child list right after the group.
     */
    private fun toggleGroup(groupInfo: SwitchCommandGroupInfo) {
        val items = getItems() ?: return
        // A group that is not in the current list is ignored.
        if (!items.contains(groupInfo)) return
        val groupIndex = items.indexOf(groupInfo)
        if (groupInfo.isExpanded) {
            groupInfo.isExpanded = false
            for (j in (groupInfo.switchCommandInfoList.size + groupIndex) downTo (groupIndex + 1)) {
                items.removeAt(j)
            }
        } else {
            groupInfo.isExpanded = true
            items.addAll(groupIndex + 1, groupInfo.switchCommandInfoList)
        }
        items[groupIndex] = groupInfo
        adapter.updateItems(items)
    }

    /**
     * Lazy, so it is first created in onViewCreated, when layoutInflater is available.
     */
    private val adapter: MultiTypeAdapter by lazy { createAdapter() }

    /**
     * Returns a new list that shares the item objects, so changes to its order reach the adapter
     * only through updateItems. Returns null if the adapter's items are not a List.
     */
    private fun getItems(): MutableList<DiffItem<*>>? = (adapter.items as? List<DiffItem<*>>)?.toMutableList()

    /**
     * The hardware source takes priority; the repository is used only when the source returns
     * null.
     */
    private fun getFootSwitch(): FootSwitch? = hardwareSparkControlSource.getFootSwitch()
        ?: footSwitchRepository.footSwitch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injects the fields here, before onViewCreated uses any of the lateinit fields.
        FragmentInjector.inject(this)
        this.isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListScreenBinding2.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            backImage.setOnClickListener { onCloseImageClick(it) }
            view.expandTouchArea(backImage)
            titleText.setOnClickListener { onCloseButtonClick(it) }
            subtitleText.text = getString(R.string.Zf)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }

        // First shows the defaults (no target, not connected) so the list appears without waiting
        // for the device.
        adapter.updateItems(buildItems())

        lifecycleScope.launch(Dispatchers.IO) {
            // With no device, the target falls back to 0 and the pedal counts as disconnected.
            val target = deviceFinder.currentJamUpDevice?.expressionPedalTarget ?: 0
            val connected = deviceFinder.currentJamUpDevice?.getControlPedalAnalogPortState(3) ?: false
            // State and adapter changes are moved back to the main thread.
            launch(Dispatchers.Main) {
                selectedTarget = target
                expPedalConnected = connected
                // A full rebuild creates new row objects, so the group comes back expanded.
                adapter.updateItems(buildItems())
            }
        }

        // Observe exp pedal connection changes
        observeExpPedalConnection()
    }

    private fun observeExpPedalConnection() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Each emission is a port number and a connected flag; only port 3 is handled.
            hardwareSparkControlSource.analogPortStateFlow.collect { pair ->
                val (portType, isConnected) = pair
                if (portType != 3) return@collect
                expPedalConnected = isConnected
                val items = getItems() ?: return@collect
                // The header object is shared with the adapter, so it is changed in place and only
                // row 0 is redrawn.
                if (items.isNotEmpty() && items[0] is SwitchHeaderInfo) {
                    (items[0] as SwitchHeaderInfo).expPedalConnected = expPedalConnected
                    adapter.notifyItemChanged(0)
                }
            }
        }
    }

    /**
     * If the normal show throws IllegalStateException, the error is logged and the fragment is
     * added with a commit that allows state loss.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (exception: IllegalStateException) {
            Logger.error(exception)
            manager.beginTransaction()
                .apply {
                    add(this@ExpPedalSettingFragment, tag)
                    commitAllowingStateLoss()
                }
        }
    }

    private fun onCloseImageClick(v: View) {
        dismissAllowingStateLoss()
    }

    private fun onCloseButtonClick(v: View) {
        dismissAllowingStateLoss()
    }

    private fun onDialogOkClick(v: View) {
        dialog?.dismissAllowingStateLoss()
    }

    /**
     * The item-click lambdas call back into toggleGroup and onCommandSelected, which both read the
     * current items from this adapter.
     */
    private fun createAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(
            layoutInflater,
            *arrayOf(
                FootSwitchItemDelegate(onActionClicked = calibrateAction),
                TextArrowItemDelegate(onItemClicked = { item -> toggleGroup(item) }),
                ActionItemDelegate(
                    onItemClicked = { item -> onCommandSelected(item) },
                    onActionInfoIconClicked = { /* no-op for exp pedal target */ }
                ),
                BaseListItemType()
            )
        )
    }

    companion object {
        /**
         * Takes no arguments; all state is loaded in onViewCreated.
         */
        fun newInstance(): ExpPedalSettingFragment = ExpPedalSettingFragment()
    }
}
