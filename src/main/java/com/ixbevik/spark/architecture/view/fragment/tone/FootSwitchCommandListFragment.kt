/*
 * Shows a dialog list where the user picks the command that one foot switch or expression pedal
 * input, chosen by switchIndex, should perform, and writes that choice into the shared
 * FootSwitchProfileViewModel. onViewCreated builds either the switch list (index below 7) or the
 * expression pedal list: a header, collapsible group rows and command rows; for pedals it also
 * collects the connected analog ports to update the header. A command click goes through
 * selectCommand, which asks for confirmation when another switch already holds a conflicting
 * command. applyCommandChange then copies the profile with that switch cleared, and
 * refreshCommandSwitches re-marks the rows. commandSwitchMap is filled while the items are built
 * and is shared by all these steps; closing re-selects the command captured when the view was
 * created.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import injection.FragmentInjector
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.control.ui.ActionItemDelegate
import app.control.ui.FootSwitchItemDelegate
import app.control.ui.SwitchCommandGroupInfo
import app.control.ui.SwitchCommandInfo
import app.control.ui.SwitchHeaderInfo
import app.control.ui.TextArrowItemDelegate
import app.di.ViewModelFactory
import app.multitype.DiffItem
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeAdapter
import app.repository.FootSwitchRepository
import app.ui.BaseListItemType
import app.ui.ItemDiffCallback
import app.ui.binding.ListScreenBinding2
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommandGroup
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.model.data.isLessThan
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.view.fragment.control.CreativeControlInfoFragment
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.architecture.view.widget.iconResFor
import com.ixbevik.spark.architecture.view.widget.tone.CommandSwitchId
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModelImpl
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import injection.DismissClickListener
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import command.CommandFilter
import logging.Logger
import params.ParamsProvider

/**
 * Displays a list of foot switch commands, allowing users to select an action (e.g., enabling effects).
 * For EXP pedals, it shows a header that monitors for pedal connection status changes.
 */
class FootSwitchCommandListFragment : BaseDialogFragment() {

    companion object {
        /**
         * Sets switchIndex and the preselected command id as plain properties, not fragment
         * arguments, so they must be set before onViewCreated builds the list and captures
         * initialCommandId.
         */
        fun newInstance(switchIndex: Int, currentSelectedCommandId: String): FootSwitchCommandListFragment {
            return FootSwitchCommandListFragment().apply {
                this.currentSelectedCommandId = currentSelectedCommandId
                this.switchIndex = switchIndex
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ListScreenBinding2? = null
    /**
     * Holds the latest ActionDialogFragment, either the pedal hint or the reassignment
     * confirmation; each new one dismisses the previous one before replacing it.
     */
    var actionDialog: ActionDialogFragment? = null
        private set
    /**
     * Snapshot of the profile taken in onViewCreated; its isEditing flag decides in closeFragment
     * whether the view model is cleared.
     */
    private var initialProfile: FootSwitchProfile? = null
    /**
     * Written by HeaderStateCollector; handleActionClick uses it to choose between calibration and
     * the information dialog.
     */
    private var expPedalConnected: Boolean = false

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var footSwitchRepository: FootSwitchRepository

    /**
     * Consulted first by resolveFootSwitch; footSwitchRepository is used only when this source has
     * no foot switch.
     */
    @Inject
    lateinit var hardwareSparkControlSource: AnalogPortSource

    @Inject
    lateinit var fallbackFootSwitchRepository: FootSwitchRepository

    /**
     * In applyCommandChange, 1–4 map to switch1–4, 5 and 6 to switchA/B, and 7 and 8 to
     * expPedal1/2; onViewCreated shows the expression pedal list for 7 and above.
     */
    var switchIndex = 0

    /**
     * Triggered when the close button is clicked; restores the initial selection.
     */
    private fun onCloseClick(view: View) {
        // The back button goes through closeFragment, so the selection made in this dialog is
        // reverted.
        closeFragment()
    }

    /**
     * Restores the command that was selected when the list was opened and closes the fragment.
     */
    private fun closeFragment() {
        // With no captured profile, isEditing defaults to true, so the view model is kept rather
        // than cleared.
        val isEditing = initialProfile?.isEditing ?: true
        // Re-applies the starting command through the same path as a click, which rewrites the
        // profile and commandSwitchMap back toward their opening state.
        selectCommand(isEditing, initialCommandId)
        if (isEditing.not()) {
            // Clears the view model only when the profile was not being edited when the list
            // opened.
            profileViewModel.clear()
        }
        dismissAllowingStateLoss()
    }

    /**
     * Closes the fragment without restoring the initial selection.
     */
    private fun onCancelClick(view: View) {
        // The title dismisses without reverting, so any command already applied stays in the view
        // model.
        dismissAllowingStateLoss()
    }

    /**
     * For a specific switch index, defines all available commands.
     */
    private fun buildSwitchItems(): MutableList<DiffItem<*>> {
        val footSwitch = resolveFootSwitch()
        val controlType = footSwitch?.type ?: SparkControlType.Unknown
        val items = mutableListOf<DiffItem<*>>()
        // The header is always element 0; HeaderStateCollector depends on that index.
        items.add(SwitchHeaderInfo(switchIndex, controlType))

        // Maps a command id to the switch that holds it; when two switches hold the same id, the
        // later put wins, e.g. Switch1 and SwitchA both holding "x" leaves "x" → SwitchA.
        val switchActionMap: MutableMap<String, CommandSwitchId> = mutableMapOf()
        val profile = profileViewModel.primaryState.value
        if (profile != null) {
            switchActionMap[profile.switch1Action] = CommandSwitchId.Switch1
            switchActionMap[profile.switch2Action] = CommandSwitchId.Switch2
            switchActionMap[profile.switch3Action] = CommandSwitchId.Switch3
            switchActionMap[profile.switch4Action] = CommandSwitchId.Switch4
            switchActionMap[profile.switchAAction] = CommandSwitchId.SwitchA
            switchActionMap[profile.switchBAction] = CommandSwitchId.SwitchB
            switchActionMap[profile.expPedal1Action] = CommandSwitchId.ExpPadel1
            switchActionMap[profile.expPedal2Action] = CommandSwitchId.ExpPadel2
        }
        // True when any of the six switch actions is set; the pedal actions are not considered
        // here.
        val isSwitchProfile = profileViewModel.primaryState.value?.let { profile ->
            profile.switch1Action.isNotEmpty() ||
                    profile.switch2Action.isNotEmpty() ||
                    profile.switch3Action.isNotEmpty() ||
                    profile.switch4Action.isNotEmpty() ||
                    profile.switchAAction.isNotEmpty() ||
                    profile.switchBAction.isNotEmpty()
        } ?: false

        // Groups come from ParamsProvider for this device type, control type and switch, and their
        // commands are narrowed first by switch and then by device type.
        ParamsProvider.groups(deviceFinder.sparkType, controlType, switchIndex).forEachIndexed { index, group ->
            val filteredCommands = CommandFilter.forSparkType(
                CommandFilter.forSwitch(group.commands, controlType, switchIndex),
                deviceFinder.sparkType
            )
            // A null firmware version makes isCommandSupported report ControlCustomWah as
            // unsupported.
            val groupCommands = buildCommandItems(filteredCommands, switchActionMap, deviceFinder.currentJamUpDevice?.fwVersion)
            val hasGroupCommand = groupCommands.any { it.commandSwitchId != CommandSwitchId.None }
            // In a profile with switch assignments, only groups containing a command bound to some
            // switch start expanded; otherwise every group does.
            val expanded = if (isSwitchProfile) {
                hasGroupCommand
            } else {
                true
            }
            // Counts every group, including empty ones that are skipped, so if group 0 has no
            // commands the first visible group still gets true.
            val isNotFirstGroup = index != 0
            // Groups left with no commands after filtering get no row at all.
            if (groupCommands.isNotEmpty()) {
                items.add(SwitchCommandGroupInfo(group.id, getString(group.descriptionResId), expanded, groupCommands, isNotFirstGroup))
                if (expanded) {
                    // Command rows directly follow their group row in the same order as
                    // switchCommandInfoList; toggleSwitchCommandGroup relies on this layout.
                    items.addAll(groupCommands)
                }
            }
            // Records each bound command under its switch, whether or not its group is expanded,
            // so refreshCommandSwitches can mark collapsed rows later.
            groupCommands.forEach { item ->
                if (item.commandSwitchId != CommandSwitchId.None) {
                    commandSwitchMap[item.commandSwitchId] = item.id
                }
            }
        }
        items.add(ItemDiffCallback)
        return items
    }

    /**
     * Same shape as buildSwitchItems, but only the two pedal actions count as bindings, commands
     * are filtered by device type alone, and every group is expanded.
     */
    private fun buildExpPedalItems(): MutableList<DiffItem<*>> {
        val footSwitch = resolveFootSwitch()
        val controlType = footSwitch?.type ?: SparkControlType.Unknown
        val items = mutableListOf<DiffItem<*>>()
        items.add(SwitchHeaderInfo(switchIndex, controlType, isExpPedal = true))

        val switchActionMap: MutableMap<String, CommandSwitchId> = mutableMapOf()
        val profile = profileViewModel.primaryState.value
        if (profile != null) {
            switchActionMap[profile.expPedal1Action] = CommandSwitchId.ExpPadel1
            switchActionMap[profile.expPedal2Action] = CommandSwitchId.ExpPadel2
        }
        ParamsProvider.expPedals().forEachIndexed { index, group ->
            val groupCommands = buildCommandItems(CommandFilter.forSparkType(group.commands, deviceFinder.sparkType), switchActionMap, deviceFinder.currentJamUpDevice?.fwVersion)
            // Always true, so each non-empty group's commands are always added below its row.
            val expanded = true
            val isNotFirstGroup = index != 0
            if (groupCommands.isNotEmpty()) {
                items.add(SwitchCommandGroupInfo(group.id, getString(group.descriptionResId), expanded, groupCommands, isNotFirstGroup))
                if (expanded) {
                    items.addAll(groupCommands)
                }
            }
            groupCommands.forEach { item ->
                if (item.commandSwitchId != CommandSwitchId.None) {
                    commandSwitchMap[item.commandSwitchId] = item.id
                }
            }
        }
        items.add(ItemDiffCallback)
        return items
    }

    /**
     * Called when a command is clicked: selects it if the firmware supports it,
     * otherwise shows a firmware update prompt.
     */
    private fun onCommandClick(item: SwitchCommandInfo) {
        // isFwSupport is false only for ControlCustomWah on missing or older firmware; see
        // isCommandSupported.
        if (item.isFwSupport) {
            selectCommand(true, item.id)
        } else {
            var detailSelected = false
            // Declared before the builder so the button lambdas can dismiss the dialog; it is
            // assigned once build returns.
            var dialog: Popup2BtnsAndIconFragment? = null
            // Nothing is shown while the fragment is not attached to an activity.
            activity?.let { activity ->
                val managerIdentifier = deviceFinder.sparkType
                // The update link depends on the device type and on whether isVaiConnected reports
                // true.
                val firmwareUrl = managerIdentifier.firmwareUrlFor(deviceFinder.isVaiConnected())
                dialog = Popup2BtnsAndIconFragment.Builder()
                    .setIconRes(managerIdentifier.iconResFor())
                    .setTitle(activity.resources.getString(R.string.K1))
                    .setDescription(activity.resources.getString(R.string.S0))
                    .setDefaultAction(activity.resources.getString(R.string.L1)) {
                        dialog?.dismissAllowingStateLoss()
                        if (!detailSelected) {
                            AnalyticsDispatcher.logFirmwareUpdate("Detail", false)
                            activity.openUrl(firmwareUrl)
                        }
                    }
                    .setOtherAction(activity.resources.getString(R.string.I1)) {
                        dialog?.dismissAllowingStateLoss()
                        AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
                        if (detailSelected) {
                            deviceFinder.currentJamUpDevice?.disconnect()
                        }
                    }
                    .build()
                // Shown as a child of this dialog, so it goes away when this fragment is
                // dismissed.
                dialog?.show(childFragmentManager, null)
            }
        }
    }

    private fun toggleSwitchCommandGroup(group: SwitchCommandGroupInfo) {
        // getCurrentItems returns a copy; the change reaches the screen only through updateItems.
        getCurrentItems()?.let { items ->
            if (items.contains(group)) {
                val pos = items.indexOf(group)
                if (group.isExpanded) {
                    group.isExpanded = false
                    // Removes from the end back to pos + 1 so earlier indexes do not shift; e.g. a
                    // group at 3 with 4 commands removes 7, 6, 5 and then 4.
                    for (i in pos + group.switchCommandInfoList.size downTo pos + 1) {
                        items.removeAt(i)
                    }
                } else {
                    group.isExpanded = true
                    // Re-inserts the group's stored command list directly after its row.
                    items.addAll(pos + 1, group.switchCommandInfoList)
                }
                // The group object is changed in place; writing it back keeps the list handed to
                // updateItems consistent.
                items[pos] = group
                adapter.updateItems(items)
            }
        }
    }

    /**
     * Passed to the header delegate; handleActionClick decides what the header action opens.
     */
    private val onActionClicked: () -> Unit = {
        handleActionClick()
    }

    // --- Delegates & Adapter ---
    private fun createAdapter(): MultiTypeAdapter {
        val headerItemDelegate = FootSwitchItemDelegate(onActionClicked = onActionClicked)
        val groupItemDelegate = TextArrowItemDelegate(onItemClicked = this::toggleSwitchCommandGroup)
        val commandItemDelegate = ActionItemDelegate(
            onItemClicked = this::onCommandClick,
            onActionInfoIconClicked = this::showCreativeControlInfo
        )
        val emptyItemDelegate = BaseListItemType()
        // One delegate for each row kind: header, group row, command row and the final list
        // element.
        val delegates: Array<ItemViewBinder> = arrayOf(headerItemDelegate, groupItemDelegate, commandItemDelegate, emptyItemDelegate)
        return MultiTypeAdapter(layoutInflater, *delegates)
    }

    private fun handleActionClick() {
        // Calibration opens only when the latest port list contains this switchIndex; otherwise an
        // information dialog with a single dismiss button is shown.
        if (expPedalConnected) {
            ExpCalibrationFragment.newInstance(switchIndex).show(childFragmentManager, null)
        } else {
            actionDialog?.dismissAllowingStateLoss()
            actionDialog = ActionDialogFragment.Builder()
                .setLayoutRes(R.layout.M5)
                .setTitleRes(R.string.pc)
                .setDescriptionRes(R.string.nc)
                .setActionTitle(R.string.oc, ::dismissActionDialog)
                .build()
            actionDialog?.show(childFragmentManager, null)
        }
    }

    private fun dismissActionDialog(view: View) {
        actionDialog?.dismissAllowingStateLoss()
    }

    /**
     * Shows the detailed creative control info dialog when the info icon is clicked.
     */
    private fun showCreativeControlInfo(switchCommandInfo: SwitchCommandInfo) {
        // Only the four wah command ids have an info screen; any other id returns without showing
        // anything.
        val type = when (switchCommandInfo.id) {
            FootSwitchCommand.ControlCreativeWah.id,
            FootSwitchCommand.ControlCreativeWahCh2.id -> CreativeControlInfoFragment.CreativeControlInfoType.CREATIVE_WAH

            FootSwitchCommand.ControlCustomWah.id,
            FootSwitchCommand.ControlCustomWahCh2.id -> CreativeControlInfoFragment.CreativeControlInfoType.CUSTOM_WAH

            else -> return
        }
        CreativeControlInfoFragment.newInstance(type).show(childFragmentManager, null)
    }

    // --- ViewModels, State Management & Helpers ---
    private val adapter: MultiTypeAdapter by lazy { createAdapter() }
    /**
     * Scoped to the activity, so the profile outlives this dialog and is shared with whatever else
     * uses the same factory.
     */
    private val profileViewModel: FootSwitchProfileViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[FootSwitchProfileViewModelImpl::class.java]
    }

    /**
     * Updates the profile in the ViewModel with the new command and refreshes the UI.
     */
    private fun applyCommandChange(isEditing: Boolean, specifiedCommandId: String, originalCommandSwitchId: CommandSwitchId) {
        // Does nothing when there is no profile.
        profileViewModel.primaryState.value?.let { profile ->
            var updated = when (switchIndex) {
                1 -> profile.copy(switch1Action = specifiedCommandId, isEditing = isEditing)
                2 -> profile.copy(switch2Action = specifiedCommandId, isEditing = isEditing)
                3 -> profile.copy(switch3Action = specifiedCommandId, isEditing = isEditing)
                4 -> profile.copy(switch4Action = specifiedCommandId, isEditing = isEditing)
                5 -> profile.copy(switchAAction = specifiedCommandId, isEditing = isEditing)
                6 -> profile.copy(switchBAction = specifiedCommandId, isEditing = isEditing)
                7 -> profile.copy(expPedal1Action = specifiedCommandId, isEditing = isEditing)
                8 -> profile.copy(expPedal2Action = specifiedCommandId, isEditing = isEditing)
                else -> return
            }
            // Records the new command under this fragment's switch.
            commandSwitchMap[findSwitchCommandId()] = specifiedCommandId
            // Clears the switch that previously held the command; e.g. moving "x" from Switch2
            // while editing index 1 gives switch1Action = "x" and switch2Action = "".
            when (originalCommandSwitchId) {
                CommandSwitchId.Switch1 -> updated = updated.copy(switch1Action = "", isEditing = isEditing)
                CommandSwitchId.Switch2 -> updated = updated.copy(switch2Action = "", isEditing = isEditing)
                CommandSwitchId.Switch3 -> updated = updated.copy(switch3Action = "", isEditing = isEditing)
                CommandSwitchId.Switch4 -> updated = updated.copy(switch4Action = "", isEditing = isEditing)
                CommandSwitchId.SwitchA -> updated = updated.copy(switchAAction = "", isEditing = isEditing)
                CommandSwitchId.SwitchB -> updated = updated.copy(switchBAction = "", isEditing = isEditing)
                CommandSwitchId.ExpPadel1 -> updated = updated.copy(expPedal1Action = "", isEditing = isEditing)
                CommandSwitchId.ExpPadel2 -> updated = updated.copy(expPedal2Action = "", isEditing = isEditing)
                else -> Unit
            }
            commandSwitchMap.remove(originalCommandSwitchId)
            // The profile is committed and the rows refreshed only when isProfileSelected accepts
            // the updated copy; otherwise a warning is logged.
            if (profileViewModel.isProfileSelected(updated)) {
                profileViewModel.setPrimaryProfile(updated)
                // Updated before refreshing, because refreshCommandSwitches finds the row to
                // toggle by this id.
                currentSelectedCommandId = specifiedCommandId
                refreshCommandSwitches()
            } else {
                Logger.warn("[handleCommandClicked]: Edit profile failed! $specifiedCommandId")
            }
        }
    }

    private fun selectCommand(isEditing: Boolean, commandId: String) {
        getCurrentItems()?.let { list ->
            val originalCommandSwitchId: CommandSwitchId
            // For the creative control group and ToggleCompressor, a conflict is any such command
            // on another switch, not just the same id; e.g. ToggleCompressor on Switch2 conflicts
            // with choosing a creative wah for switch 1.
            if (isCreativeControlCommand(commandId)) {
                originalCommandSwitchId = list.asSequence()
                    .filterIsInstance<SwitchCommandInfo>()
                    .firstOrNull { targetInfo ->
                        isCreativeControlCommand(targetInfo.id) && targetInfo.isOtherSwitchCommand()
                    }?.commandSwitchId ?: CommandSwitchId.None
            } else {
                // For other commands, a conflict is only the same command id bound to a different
                // switch.
                originalCommandSwitchId = list.asSequence()
                    .filterIsInstance<SwitchCommandInfo>()
                    .firstOrNull { targetInfo ->
                        targetInfo.isSameCommandOnOtherSwitch(commandId)
                    }?.commandSwitchId ?: CommandSwitchId.None
            }
            Logger.debug("originalCommandSwitchId: $originalCommandSwitchId")
            // Without a conflict the change is applied at once; with one, the user must confirm
            // that the other switch will be cleared.
            if (originalCommandSwitchId == CommandSwitchId.None) {
                applyCommandChange(isEditing, commandId, originalCommandSwitchId)
            } else {
                actionDialog?.dismissAllowingStateLoss()
                actionDialog = ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.U5)
                    .setTitleRes(R.string.le)
                    .setDescriptionRes(R.string.je)
                    .setActionTitle(R.string.ke) {
                        // Closes the confirmation before applying, so the change runs with the
                        // original switch that was found here.
                        actionDialog?.dismiss()
                        applyCommandChange(isEditing, commandId, originalCommandSwitchId)
                    }
                    .setNegativeTitle(R.string.ie, DismissClickListener(this))
                    .build()
                actionDialog?.show(childFragmentManager, null)
            }
        }
    }

    /**
     * Switch → command id; filled while the items are built, changed by applyCommandChange and
     * read by refreshCommandSwitches to mark rows inside group lists.
     */
    private val commandSwitchMap: MutableMap<CommandSwitchId, String> = mutableMapOf()
    private fun resolveFootSwitch(): FootSwitch? {
        return hardwareSparkControlSource.footSwitch ?: footSwitchRepository.footSwitch
    }

    private fun findSwitchCommandId(): CommandSwitchId {
        // Returns the first enum entry whose switchIndex equals this fragment's index, or None if
        // there is none.
        return CommandSwitchId.values().find { it.switchIndex == switchIndex } ?: CommandSwitchId.None
    }

    private fun buildCommandItems(
        commands: List<FootSwitchCommand>,
        actionIdToSwitchIdMap: Map<String, CommandSwitchId>,
        currentFwVersion: String?
    ): List<SwitchCommandInfo> {
        // A row is toggled when its id equals currentSelectedCommandId; its switch comes from the
        // map, or None when no switch holds it.
        return commands.map { command ->
            createSwitchCommandInfo(command, command.id == currentSelectedCommandId, actionIdToSwitchIdMap.getOrDefault(command.id, CommandSwitchId.None), currentFwVersion)
        }
    }

    /**
     * Set by newInstance and replaced after each committed change.
     */
    var currentSelectedCommandId: String = ""
    /**
     * Snapshot of currentSelectedCommandId taken in onViewCreated; closeFragment re-selects it.
     */
    private var initialCommandId: String = ""
    private fun createSwitchCommandInfo(command: FootSwitchCommand, toggled: Boolean, commandSwitchId: CommandSwitchId, currentFwVersion: String?): SwitchCommandInfo {
        return SwitchCommandInfo(
            id = command.id,
            action = getString(command.actionResId),
            isShowActionInfoIcon = command.isShowActionInfoIcon,
            description = getString(command.descriptionResId),
            toggled = toggled,
            commandSwitchId = commandSwitchId,
            isFwSupport = isCommandSupported(currentFwVersion, command.id)
        )
    }

    private fun refreshCommandSwitches() {
        getCurrentItems()?.let { items ->
            var pos = 0
            val clearSwitchItems = mutableListOf<Int>()
            // pos ends at the last row whose id matches; if none matches it stays 0, the header,
            // so the cast below fails and no row is toggled.
            items.forEachIndexed { index, diffItem ->
                if (diffItem is SwitchCommandInfo) {
                    if (diffItem.id == currentSelectedCommandId) {
                        pos = index
                    }
                    // Resets every toggled row and, when the new selection is a creative control
                    // command, also any creative control row bound to another switch.
                    if (diffItem.toggled || (isCreativeControlCommand(diffItem.id) && diffItem.isOtherSwitchCommand() && isCreativeControlCommand(currentSelectedCommandId))) {
                        clearSwitchItems.add(index)
                    }
                }
            }
            Logger.debug("commandIdToSwitchIdMap: $commandSwitchMap")
            clearSwitchItems.forEach { index ->
                (items[index] as? SwitchCommandInfo)?.let {
                    items[index] = it.copy(toggled = false, commandSwitchId = CommandSwitchId.None)
                }
            }
            (items[pos] as? SwitchCommandInfo)?.let {
                // Marks the newly selected row as toggled and owned by this fragment's switch.
                items[pos] = it.copy(toggled = true, commandSwitchId = findSwitchCommandId())
            }
            // Rebuilds each group's stored list from commandSwitchMap, so rows added later by
            // expanding a group show the current bindings.
            items.forEachIndexed { index, diffItem ->
                if (diffItem is SwitchCommandGroupInfo) {
                    val list = diffItem.switchCommandInfoList.toMutableList()
                    list.forEachIndexed { i, item ->
                        list[i] = item.copy(toggled = false, commandSwitchId = CommandSwitchId.None)
                        commandSwitchMap.forEach { switchCommand ->
                            if (item.id == switchCommand.value) {
                                if (switchCommand.key.switchIndex != switchIndex) {
                                    // A row bound to another switch shows that switch without
                                    // being toggled; only a binding to this switch toggles it.
                                    list[i] = item.copy(toggled = false, commandSwitchId = switchCommand.key)
                                } else {
                                    list[i] = item.copy(toggled = true, commandSwitchId = switchCommand.key)
                                }
                            }
                        }
                    }
                    // Groups are copied rather than changed in place, so the adapter sees new
                    // instances when it diffs.
                    items[index] = diffItem.copy(switchCommandInfoList = list)
                }
            }
            adapter.updateItems(items)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getCurrentItems(): MutableList<DiffItem<*>>? {
        // Returns a mutable copy, or null when the adapter items are not a List.
        return (adapter.items as? List<DiffItem<*>>)?.toMutableList()
    }

    private fun isCommandSupported(currentFwVersion: String?, id: String): Boolean {
        return if (id == FootSwitchCommand.ControlCustomWah.id) {
            // Custom wah is supported only when the firmware version is known and not below
            // customWahVersion; every other id, including ControlCustomWahCh2, reports true.
            currentFwVersion?.let { Version(it).isLessThan(JamUpDevice.customWahVersion()).not() } ?: false
        } else {
            true
        }
    }

    private fun SwitchCommandInfo.isSameCommandOnOtherSwitch(specifiedCommandId: String): Boolean {
        // Same id, but bound to a switch whose index differs from this fragment's.
        return id == specifiedCommandId && commandSwitchId.switchIndex != switchIndex
    }

    private fun SwitchCommandInfo.isOtherSwitchCommand(): Boolean {
        // True for any row bound to some switch other than this one.
        return this.commandSwitchId != CommandSwitchId.None && this.commandSwitchId.switchIndex != switchIndex
    }

    private fun isCreativeControlCommand(id: String?): Boolean {
        // Builds the creative control id list on each call; ToggleCompressor is treated as one of
        // them.
        return FootSwitchCommandGroup.CreativeControl.commands.map { it.id }.contains(id) || id == FootSwitchCommand.ToggleCompressor.id
    }

    /**
     * A stateful collector that listens to the EXP pedal connection status and updates the header item.
     */
    private class HeaderStateCollector(private val fragment: FootSwitchCommandListFragment, private val items: List<DiffItem<*>>) : FlowCollector<List<Int>> {
        /**
         * value holds the indexes of the connected analog ports; it is matched against switchIndex
         * (7 or 8 in the pedal list).
         */
        override suspend fun emit(value: List<Int>) {
            fragment.expPedalConnected = value.contains(fragment.switchIndex)
            (items[0] as SwitchHeaderInfo).expPedalConnected = fragment.expPedalConnected
            // The header is changed in place, so the adapter must be told to rebind position 0.
            fragment.adapter.notifyItemChanged(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before any lazy property reads viewModelFactory or deviceFinder.
        FragmentInjector.inject(this)
        setCancelable(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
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
            backImage.setOnClickListener(::onCloseClick)
            view.expandTouchArea(backImage)
            titleText.setOnClickListener(::onCancelClick)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // Indexes below 7 are foot switches; 7 and above use the expression pedal list and
            // watch the connection state.
            if (switchIndex < 7) {
                adapter.updateItems(buildSwitchItems())
            } else {
                val items = buildExpPedalItems()
                adapter.updateItems(items)
                // Tied to the fragment's lifecycleScope; when there is no foot switch or flow,
                // nothing is collected.
                lifecycleScope.launch(Dispatchers.Main) {
                    // Observes the connection status of the EXP pedal and updates the header.
                    resolveFootSwitch()
                        ?.connectedAnalogPortsFlow
                        ?.collect(HeaderStateCollector(this@FootSwitchCommandListFragment, items))
                }
            }
            // Captured after the items are built, so closing can restore this profile's editing
            // state and command.
            this@FootSwitchCommandListFragment.initialProfile = profileViewModel.primaryState.value
            initialCommandId = currentSelectedCommandId
        }
    }

    /**
     * Shows the dialog, falling back to a transaction that tolerates state loss if showing fails.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // When the normal show throws IllegalStateException, the error is logged and the fragment
        // is added through a transaction committed with commitAllowingStateLoss.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Logger.error(e)
            manager.beginTransaction().apply {
                add(this@FootSwitchCommandListFragment, tag)
                commitAllowingStateLoss()
            }
        }
    }
}
