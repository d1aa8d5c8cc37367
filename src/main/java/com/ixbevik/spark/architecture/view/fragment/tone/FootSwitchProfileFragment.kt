/*
 * Shows and edits the foot-switch assignments of the primary profile, read from an activity-scoped
 * profile view model and drawn onto eight assign views. Taps on a switch open a command list, the
 * custom wah toe up and toe down callbacks open a speed picker, and the close icon, back key,
 * editing mark and options menu open confirmation dialogs or child dialogs. Edits build copied
 * profiles, usually with isEditing set, and push them back through setPrimaryProfile only when
 * isProfileSelected agrees. The primaryState observer then redraws the panel. Results from the
 * rename and save dialogs come back through onFragmentResult, and the controller type picks a
 * four-switch or eight-switch layout.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import app.analytics.AnalyticsEvents
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.helpers.setBackKeyAction
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import result.FragmentResultListener
import com.bumptech.glide.Glide
import com.ixbevik.spark.AppRouter
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.data.footswitch.CustomWah
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.architecture.model.data.footswitch.Params
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlCustomWahValue
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.architecture.view.fragment.control.CreativeControlInfoFragment
import com.ixbevik.spark.architecture.view.fragment.menu.NameEditFragment
import com.ixbevik.spark.architecture.view.fragment.menu.SparkControlDetailBaseFragment
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchAssignView.FootSwitchAssignListener
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchAssignView.FootSwitchAssignState
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchProfileOptionPopup
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModelImpl
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.ActionTypeResolver
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.PopupActions
import com.ixbevik.spark.utilities.setupCategoryPicker
import app.ui.binding.FootSwitchPanelBinding
import app.di.ViewModelFactory
import injection.FragmentInjector
import javax.inject.Inject
import logging.Logger

class FootSwitchProfileFragment : BaseDialogFragment(), FragmentResultListener {

    /**
     * Filled by FragmentInjector in onCreate, so it must not be read before then; both lazy view
     * models depend on it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder
    /**
     * Scoped to the hosting activity, so its state outlives this dialog. First access needs an
     * attached activity and the injected factory.
     */
    private val profileViewModel: FootSwitchProfileViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)
            .get(FootSwitchProfileViewModelImpl::class.java)
    }
    private val connectionViewModel: FootSwitchConnectionViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)
            .get(FootSwitchConnectionViewModelImpl::class.java)
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every method that draws returns early
     * when it is null.
     */
    private var binding: FootSwitchPanelBinding? = null
    /**
     * The one tracked confirmation dialog: each show method dismisses the previous one before
     * replacing it, and the confirm and cancel handlers dismiss through this field.
     */
    private var dialog: ActionDialogFragment? = null
    /**
     * Read again on every access, so each bindProfile or clearSwitches call uses the finder's
     * current type.
     */
    private val deviceSparkType: JamUpConst.SparkType
        get() = deviceFinder.sparkType

    /**
     * One listener is shared by all eight assign views, and its callbacks get no switch index. A
     * toe change therefore writes profile.params.customWah, which every switch's command is
     * resolved against.
     */
    private val assignListener = object : FootSwitchAssignListener {
        override fun onToeUp(value: SparkControlCustomWahValue) {
            // Picker starts at the current speed; the chosen speed replaces toeUp while toeDown is
            // copied from the profile as it was before the change.
            showSpeedPicker(value, R.string.hd) { newValue ->
                applyCustomWahChange(value, newValue) { profile ->
                    Params(
                        customWah = CustomWah(
                            toeDown = profile.params.customWah.toeDown,
                            toeUp = newValue.speedValue.jsonIndex
                        )
                    )
                }
            }
        }

        // Only opens the motion-speed info screen; the profile is left as it is.
        override fun onReset() {
            CreativeControlInfoFragment.newInstance(CreativeControlInfoFragment.CreativeControlInfoType.CUSTOM_WAH_MOTION_SPEED)
                .show(childFragmentManager, null)
        }

        // Mirror of onToeUp: the chosen speed replaces toeDown and toeUp is kept from the current
        // profile.
        override fun onToeDown(value: SparkControlCustomWahValue) {
            showSpeedPicker(value, R.string.id) { newValue ->
                applyCustomWahChange(value, newValue) { profile ->
                    Params(
                        customWah = CustomWah(
                            toeDown = newValue.speedValue.jsonIndex,
                            toeUp = profile.params.customWah.toeUp
                        )
                    )
                }
            }
        }
    }

    /**
     * The params builder gets the profile before the change, so the untouched toe value is
     * preserved. Nothing happens if there is no primary profile.
     */
    private fun applyCustomWahChange(
        value: SparkControlCustomWahValue,
        newValue: SparkControlCustomWahValue,
        params: (FootSwitchProfile) -> Params
    ) {
        val current = profileViewModel.primaryState.value ?: return

        if (value != newValue) {
            // Logged only when the picked speed differs from the one shown.
            Analytics.logAnalyticEvent(AnalyticsEvents.factory.customWahOptionEvent("CustomWah_LFO_Option"))
        }

        // isEditing becomes true on a real change and never drops back here. For example, an
        // unedited profile with the same speed picked keeps isEditing false, but its params are
        // still rebuilt.
        val previousProfile = current.copy(
            params = params(current),
            isEditing = current.isEditing || value != newValue
        )

        // The view model is updated only for the selected profile, while bindProfile below runs
        // either way, so the panel shows the edit even when it is not pushed.
        if (profileViewModel.isProfileSelected(previousProfile)) {
            profileViewModel.setPrimaryProfile(previousProfile)
        }
        bindProfile(previousProfile)
    }

    /**
     * Maps the eight profile actions to the eight views: views 5 and 6 show switchA and switchB,
     * and 7 and 8 show the two expression pedals. findCommand also gets the profile params, so
     * commands that depend on them, such as custom wah, reflect the current values.
     */
    private fun bindProfile(currentProfile: FootSwitchProfile) {
        val binding = binding ?: return
        binding.footSwitchOne.setState(
            FootSwitchAssignState(
                switchIndex = 1,
                command = FootSwitchCommand.findCommand(currentProfile.switch1Action, currentProfile.params),
                sparkType = deviceSparkType
            )
        )
        binding.footSwitchTwo.setState(
            FootSwitchAssignState(
                switchIndex = 2,
                command = FootSwitchCommand.findCommand(currentProfile.switch2Action, currentProfile.params),
                sparkType = deviceSparkType
            )
        )
        binding.footSwitchThree.setState(
            FootSwitchAssignState(
                switchIndex = 3,
                command = FootSwitchCommand.findCommand(currentProfile.switch3Action, currentProfile.params),
                sparkType = deviceSparkType
            )
        )
        binding.footSwitchFour.setState(
            FootSwitchAssignState(
                switchIndex = 4,
                command = FootSwitchCommand.findCommand(currentProfile.switch4Action, currentProfile.params),
                sparkType = deviceSparkType
            )
        )
        binding.footSwitchFive.setState(
            FootSwitchAssignState(
                switchIndex = 5,
                command = FootSwitchCommand.findCommand(currentProfile.switchAAction, currentProfile.params),
                sparkType = deviceSparkType
            )
        )
        binding.footSwitchSix.setState(
            FootSwitchAssignState(
                switchIndex = 6,
                command = FootSwitchCommand.findCommand(currentProfile.switchBAction, currentProfile.params),
                sparkType = deviceSparkType
            )
        )
        binding.footSwitchSeven.setState(
            FootSwitchAssignState(
                switchIndex = 7,
                command = FootSwitchCommand.findCommand(currentProfile.expPedal1Action, currentProfile.params),
                sparkType = deviceSparkType
            )
        )
        binding.footSwitchEight.setState(
            FootSwitchAssignState(
                switchIndex = 8,
                command = FootSwitchCommand.findCommand(currentProfile.expPedal2Action, currentProfile.params),
                sparkType = deviceSparkType
            )
        )
        // Example: order 3 and name "Clean" give "3. Clean".
        binding.footerText.text = "${currentProfile.order}. ${currentProfile.name}"
        binding.editingMark.visibility = if (currentProfile.isEditing) View.VISIBLE else View.GONE
    }

    /**
     * Resets only the views to no command. The profile is not touched, so callers must update the
     * view model themselves.
     */
    private fun clearSwitches() {
        val binding = binding ?: return
        binding.footSwitchOne.setState(FootSwitchAssignState(1,
            null, deviceSparkType
        ))
        binding.footSwitchTwo.setState(FootSwitchAssignState(2,
            null, deviceSparkType
        ))
        binding.footSwitchThree.setState(FootSwitchAssignState(3,
            null, deviceSparkType
        ))
        binding.footSwitchFour.setState(FootSwitchAssignState(4,
            null, deviceSparkType
        ))
        binding.footSwitchFive.setState(FootSwitchAssignState(5,
            null, deviceSparkType
        ))
        binding.footSwitchSix.setState(FootSwitchAssignState(6,
            null, deviceSparkType
        ))
        binding.footSwitchSeven.setState(FootSwitchAssignState(7,
            null, deviceSparkType
        ))
        binding.footSwitchEight.setState(FootSwitchAssignState(8,
            null, deviceSparkType
        ))
    }

    /**
     * Same decision as closeOrConfirm: a loaded profile asks first through the exit dialog,
     * otherwise the panel closes at once.
     */
    private fun onCloseClicked(v: View?) {
        if (profileViewModel.isLoaded()) {
            showExitDialog()
        } else {
            dismissAllowingStateLoss()
        }
    }

    private fun onProfileListClicked(v: View?) {
        FootSwitchProfileListFragment.newInstance().show(childFragmentManager, null)
    }

    private fun closeOrConfirm() {
        if (profileViewModel.isLoaded()) {
            showExitDialog()
        } else {
            dismissAllowingStateLoss()
        }
    }

    private fun onMoreClicked(v: View?) {
        showOptionsMenu()
    }

    /**
     * A loaded profile offers save-as or stay. Otherwise the discard dialog offers clearing every
     * assignment.
     */
    private fun onEditingMarkClicked(v: View?) {
        if (profileViewModel.isLoaded()) {
            showLeaveDialog()
        } else {
            showDiscardDialog()
        }
    }

    /**
     * The switch handlers pass the indices 1 to 8 that showCommandList maps to profile actions;
     * the expression pedals use 7 and 8.
     */
    private fun onSwitch1Clicked(v: View) {
        showCommandList(1)
    }

    private fun onSwitch2Clicked(v: View) {
        showCommandList(2)
    }

    private fun onSwitch3Clicked(v: View) {
        showCommandList(3)
    }

    private fun onSwitch4Clicked(v: View) {
        showCommandList(4)
    }

    private fun onSwitch5Clicked(v: View) {
        showCommandList(5)
    }

    private fun onSwitch6Clicked(v: View) {
        showCommandList(6)
    }

    private fun onExpPedal1Clicked(v: View) {
        showCommandList(7)
    }

    private fun onExpPedal2Clicked(v: View) {
        showCommandList(8)
    }

    /**
     * Does nothing without a primary profile. An unedited, loaded profile shows the leave dialog
     * instead of the list, so the list opens only once the profile is being edited or none is
     * loaded.
     */
    private fun showCommandList(type: Int) {
        val profile = profileViewModel.primaryState.value ?: return
        if (!profile.isEditing && profileViewModel.isLoaded()) {
            showLeaveDialog()
            return
        }

        // Any index outside 1..8 returns without opening the list; the same index order as
        // bindProfile is kept.
        val command = when (type) {
            1 -> profile.switch1Action
            2 -> profile.switch2Action
            3 -> profile.switch3Action
            4 -> profile.switch4Action
            5 -> profile.switchAAction
            6 -> profile.switchBAction
            7 -> profile.expPedal1Action
            8 -> profile.expPedal2Action
            else -> return
        }
        // The list gets the switch index and that switch's current action string.
        FootSwitchCommandListFragment.newInstance(type, command).show(childFragmentManager, null)
    }

    /**
     * The popup is dismissed here only for Cancel; the other branches leave it to the popup
     * itself.
     */
    private fun onOptionSelected(popup: PopupActions, action: FootSwitchProfileOptionPopup.Action) {
        when (action) {
            FootSwitchProfileOptionPopup.Action.DeviceDetail -> {
                SparkControlDetailBaseFragment().show(childFragmentManager, null)
            }
            FootSwitchProfileOptionPopup.Action.Rename -> {
                // Without a name, no rename dialog opens. This fragment is passed as the target,
                // and the new name arrives in onFragmentResult.
                profileViewModel.primaryState.value?.let { profile ->
                    val name = profile.name ?: return
                    NameEditFragment.newInstance(name, this, 20, NameEditFragment.Companion.From.SparkControl)
                        .show(childFragmentManager, null)
                }
            }
            FootSwitchProfileOptionPopup.Action.SaveProfile -> {
                // Saving in place is done by clear() on the view model, and the analytics event
                // follows it.
                profileViewModel.clear()
                Analytics.logAnalyticEvent(AnalyticsEvents.factory.profileActionEvent("SaveSaveAs"))
            }
            FootSwitchProfileOptionPopup.Action.SaveAsNew -> {
                val profile = profileViewModel.primaryState.value ?: return
                // Saves over the current order. isLeavingProfile false means the save result does
                // not close this panel.
                FootSwitchSaveDialogFragment.create(
                    targetOrder = profile.order,
                    dismissShowEditingProfile = false,
                    isLeavingProfile = false,
                    listener = this
                ).show(childFragmentManager, null)
            }
            FootSwitchProfileOptionPopup.Action.Delete -> {
                showDeleteDialog()
            }
            FootSwitchProfileOptionPopup.Action.Cancel -> {
                popup.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Confirming runs onDiscardConfirmed; the negative button has no handler of its own.
     */
    private fun showDiscardDialog() {
        dialog?.dismissAllowingStateLoss()
        dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.he)
            .setDescriptionRes(R.string.fe)
            .setActionTitle(R.string.ge, ::onDiscardConfirmed)
            .setNegativeTitle(R.string.ee)
            .build()
        dialog?.show(childFragmentManager, null)
    }

    /**
     * Views are cleared first. Then a copy with all eight actions set to empty strings and
     * isEditing true is pushed, if it is the selected profile. The tracked dialog is dismissed
     * before the profile is read.
     */
    private fun onDiscardConfirmed(v: View?) {
        clearSwitches()
        dialog?.dismiss()
        val previousProfile = profileViewModel.primaryState.value?.copy(
            switch1Action = "",
            switch2Action = "",
            switch3Action = "",
            switch4Action = "",
            switchAAction = "",
            switchBAction = "",
            expPedal1Action = "",
            expPedal2Action = "",
            isEditing = true
        ) ?: return
        if (profileViewModel.isProfileSelected(previousProfile)) {
            profileViewModel.setPrimaryProfile(previousProfile)
        }
    }

    private fun showDeleteDialog() {
        dialog?.dismissAllowingStateLoss()
        dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.Xe)
            .setDescriptionRes(R.string.Ve)
            .setActionTitle(R.string.We, ::onDeleteConfirmed)
            .setNegativeTitle(R.string.Ue)
            .build()
        dialog?.show(childFragmentManager, null)
    }

    /**
     * Order is: clear the views, hand the current profile to selectProfile, then dismiss the
     * confirmation. Without a primary profile, the method returns after clearing.
     */
    private fun onDeleteConfirmed(v: View?) {
        clearSwitches()
        val profile = profileViewModel.primaryState.value ?: return
        profileViewModel.selectProfile(profile)
        dialog?.dismiss()
    }

    /**
     * Labels come from every SparkControlCustomWahValue in declaration order, and the preselected
     * row is the current jsonIndex. The picked row index is turned back into a value by find, so
     * jsonIndex and enum position must stay in step. This picker is a local Dialog, not the
     * tracked dialog field, so the other show methods never dismiss it.
     */
    private fun showSpeedPicker(value: SparkControlCustomWahValue, @StringRes title: Int, action: (SparkControlCustomWahValue) -> Unit) {
        val speeds = SparkControlCustomWahValue.values().map { getString(it.speedValue.stringId) }
        val dialog = Dialog(requireContext()).setupCategoryPicker(
            categoryList = speeds,
            initialIndex = value.speedValue.jsonIndex,
            titleRes = title
        ) { action(SparkControlCustomWahValue.find(it)) }
        dialog.show()
    }

    /**
     * Same texts as the exit dialog, but here the negative button only closes the dialog and the
     * panel stays open. The texts are resolved to strings before the builder runs.
     */
    private fun showLeaveDialog() {
        val title = getString(R.string.Me)
        val description = getString(R.string.Je)
        dialog?.dismissAllowingStateLoss()
        dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleString(title)
            .setDescriptionString(description)
            .setActionTitle(R.string.Le, ::onLeaveSaveAs)
            .setNegativeTitle(R.string.Ie, ::onLeaveStay)
            .build()
        dialog?.show(childFragmentManager, null)
    }

    /**
     * Uses getActiveProfile rather than primaryState for the target order. isLeavingProfile false
     * keeps the panel open after saving.
     */
    private fun onLeaveSaveAs(v: View?) {
        dialog?.dismiss()
        val profile = profileViewModel.getActiveProfile() ?: return
        FootSwitchSaveDialogFragment.create(
            targetOrder = profile.order,
            dismissShowEditingProfile = false,
            isLeavingProfile = false,
            listener = this
        ).show(childFragmentManager, null)
    }

    private fun onLeaveStay(v: View?) {
        dialog?.dismiss()
    }

    /**
     * Confirming saves and may leave the panel, while the negative button discards the edits and
     * closes it.
     */
    private fun showExitDialog() {
        dialog?.dismissAllowingStateLoss()
        dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.Me)
            .setDescriptionRes(R.string.Je)
            .setActionTitle(R.string.Le, ::onExitSaveAs)
            .setNegativeTitle(R.string.Ke, ::onExitDiscard)
            .build()
        dialog?.show(childFragmentManager, null)
    }

    /**
     * isLeavingProfile true: when the returned data carries key_is_leaving_profile as true,
     * onFragmentResult closes this panel.
     */
    private fun onExitSaveAs(v: View?) {
        dialog?.dismiss()
        val profile = profileViewModel.getActiveProfile() ?: return
        FootSwitchSaveDialogFragment.create(targetOrder = profile.order, dismissShowEditingProfile = true, isLeavingProfile = true, listener = this)
            .show(childFragmentManager, null)
    }

    /**
     * Profiles are refreshed before closing, then the dialog and this panel are dismissed in that
     * order.
     */
    private fun onExitDiscard(v: View?) {
        profileViewModel.refreshProfiles()
        dialog?.dismiss()
        dismissAllowingStateLoss()
    }

    /**
     * Editing profiles get a six-entry menu that includes SaveProfile, and all others, including a
     * missing profile, get five entries. The tapped label is matched by its text against array
     * positions, so the string arrays and type arrays must keep exactly this order and length. A
     * label that matches none returns without action.
     */
    private fun showOptionsMenu() {
        val profile = profileViewModel.primaryState.value
        val listener: PopupActions.ActionHandler
        val actions: List<String>
        if (profile?.isEditing == true) {
            actions = requireContext().resources.getStringArray(R.array.q).toList()
            val types = requireContext().resources.getIntArray(R.array.p).map { ActionTypeResolver.actionTypeFromOrdinal(it) }
            listener = object : PopupActions.ActionHandler {
                override fun onActionSelected(popup: PopupActions, action: String) {
                    val selected = when (action) {
                        actions[0] -> FootSwitchProfileOptionPopup.Action.DeviceDetail
                        actions[1] -> FootSwitchProfileOptionPopup.Action.Rename
                        actions[2] -> FootSwitchProfileOptionPopup.Action.SaveProfile
                        actions[3] -> FootSwitchProfileOptionPopup.Action.SaveAsNew
                        actions[4] -> FootSwitchProfileOptionPopup.Action.Delete
                        actions[5] -> FootSwitchProfileOptionPopup.Action.Cancel
                        else -> return
                    }
                    onOptionSelected(popup, selected)
                }
            }
            PopupActions.showWithoutTitle(this, actions, types, listener)
        }else {
            actions = requireContext().resources.getStringArray(R.array.s).toList()
            val types = requireContext().resources.getIntArray(R.array.r).map { ActionTypeResolver.actionTypeFromOrdinal(it) }
            listener = object : PopupActions.ActionHandler {
                override fun onActionSelected(popup: PopupActions, action: String) {
                    val selected = when (action) {
                        actions[0] -> FootSwitchProfileOptionPopup.Action.DeviceDetail
                        actions[1] -> FootSwitchProfileOptionPopup.Action.Rename
                        actions[2] -> FootSwitchProfileOptionPopup.Action.SaveAsNew
                        actions[3] -> FootSwitchProfileOptionPopup.Action.Delete
                        actions[4] -> FootSwitchProfileOptionPopup.Action.Cancel
                        else -> return
                    }
                    onOptionSelected(popup, selected)
                }
            }
            PopupActions.showWithoutTitle(this, actions, types, listener)
        }

    }

    /**
     * Injection must happen here, before onViewCreated touches the lazy view models or
     * deviceFinder.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
        isCancelable = true
    }

    /**
     * The binding is kept in the field so that later callbacks can reach the views until
     * onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val panelBinding = FootSwitchPanelBinding.inflate(inflater, container, false)
        binding = panelBinding
        return panelBinding.root
    }

    /**
     * Clearing the binding makes any late observer or dialog callback hit the null guards instead
     * of stale views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        view?.setOnKeyListener(null)
    }

    /**
     * With no connected foot switch, the type defaults to SparkControlX, giving the eight-switch
     * layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { panelBinding ->
            val requestManager = Glide.with(this)
            val sparkControlType = connectionViewModel.footSwitch?.type ?: SparkControlType.SparkControlX
            when (sparkControlType) {
                SparkControlType.SparkControl -> {
                    panelBinding.footSwitchFive.isVisible = false
                    panelBinding.footSwitchSix.isVisible = false
                    panelBinding.footSwitchSeven.isVisible = false
                    panelBinding.footSwitchEight.isVisible = false
                    // For the four-switch controller, switch four is stretched to the parent's
                    // end. The else branch anchors it back to switch five's start, since the same
                    // view may be reused.
                    val layoutParams = panelBinding.footSwitchFour.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    panelBinding.footSwitchFour.requestLayout()
                    requestManager.load(R.drawable.foot_switch_profile_main_image).into(panelBinding.iconThree)
                }
                else -> {
                    panelBinding.footSwitchFive.isVisible = true
                    panelBinding.footSwitchSix.isVisible = true
                    panelBinding.footSwitchSeven.isVisible = true
                    panelBinding.footSwitchEight.isVisible = true
                    val layoutParams = panelBinding.footSwitchFour.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.endToStart = panelBinding.footSwitchFive.id
                    panelBinding.footSwitchFour.requestLayout()
                    requestManager.load(R.drawable.spark_control_x_profile_main_image).into(panelBinding.iconThree)
                }
            }
            requestManager.load(R.drawable.bg_foot_switch_profile).into(panelBinding.leftImage)
            // Drawing, analytics, click listeners and the battery check all live in this block, so
            // they are set up only if a profile is already present when the view is created. Later
            // profiles are drawn by the observer.
            profileViewModel.primaryState.value?.apply {
                bindProfile(this)
                Analytics.logAnalyticEvent(
                    AnalyticsEvents.factory.profileActionEvent(
                        profileViewModel.getProfileType(this).analyticValue
                    )
                )
                panelBinding.closeIcon.setOnClickListener(::onCloseClicked)
                view.expandTouchArea(panelBinding.closeIcon)
                panelBinding.divider.setOnClickListener(::onProfileListClicked)
                panelBinding.rightImage.setOnClickListener(::onMoreClicked)
                view.expandTouchArea(panelBinding.rightImage)
                panelBinding.upperPanel.setOnClickListener(::onEditingMarkClicked)
                connectionViewModel.footSwitch?.run {
                    // The warning shows when the level is at or below FOOT_SWITCH
                    // LOW_BATTERY_LEVEL_WARNING, and hides otherwise.
                    panelBinding.batteryGroup.isVisible = batteryLevel <= FootSwitch.LOW_BATTERY_LEVEL_WARNING
                }
                panelBinding.footSwitchOne.setOnClickListener(::onSwitch1Clicked)
                panelBinding.footSwitchTwo.setOnClickListener(::onSwitch2Clicked)
                panelBinding.footSwitchThree.setOnClickListener(::onSwitch3Clicked)
                panelBinding.footSwitchFour.setOnClickListener(::onSwitch4Clicked)
                panelBinding.footSwitchFive.setOnClickListener(::onSwitch5Clicked)
                panelBinding.footSwitchSix.setOnClickListener(::onSwitch6Clicked)
                panelBinding.footSwitchSeven.setOnClickListener(::onExpPedal1Clicked)
                panelBinding.footSwitchEight.setOnClickListener(::onExpPedal2Clicked)
                // Every view shares the one assignListener, so wah speed edits from any switch go
                // to the same profile params.
                panelBinding.footSwitchOne.setFootSwitchAssignViewListener(assignListener)
                panelBinding.footSwitchTwo.setFootSwitchAssignViewListener(assignListener)
                panelBinding.footSwitchThree.setFootSwitchAssignViewListener(assignListener)
                panelBinding.footSwitchFour.setFootSwitchAssignViewListener(assignListener)
                panelBinding.footSwitchFive.setFootSwitchAssignViewListener(assignListener)
                panelBinding.footSwitchSix.setFootSwitchAssignViewListener(assignListener)
                panelBinding.footSwitchSeven.setFootSwitchAssignViewListener(assignListener)
                panelBinding.footSwitchEight.setFootSwitchAssignViewListener(assignListener)
            }
        }
        // Back key follows the same confirm-or-close rule as the close icon.
        setBackKeyAction {
            closeOrConfirm()
        }
        // Every setPrimaryProfile call in this class redraws through this observer; null values
        // are ignored.
        profileViewModel.primaryState.observe(viewLifecycleOwner) { profile ->
            profile?.let(::bindProfile)
        }
        // Any non-null error shows the leave dialog, replacing whatever tracked dialog is showing.
        profileViewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { showLeaveDialog() }
        }
        // Any non-null scan event shows the battery group, whatever the battery level.
        connectionViewModel.scanState
            .observe(viewLifecycleOwner) { event -> event?.let { binding?.batteryGroup?.isVisible = true } }
        // A lost connection closes the panel.
        connectionViewModel.bleRepository.observe(viewLifecycleOwner) { connection ->
            if (connection is FootSwitchConnection.Error) {
                // The panel is dismissed allowing state loss because this can fire while its state
                // is already saved.
                dismissAllowingStateLoss()
                AppRouter.showToastRes(R.string.J0)
            }
        }
    }

    /**
     * Results that are not RESULT_OK are ignored, so cancelling a child dialog changes nothing.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return

        // 1200: result of renaming the profile, 1300: result of saving the profile
        when (requestCode) {
            1200 -> {
                // A missing extra or missing data gives null and ends handling with no rename.
                val newName = data?.getStringExtra("com.ixbevik.spark.menu.NameEditFragment.name")
                newName ?: return
                Logger.d("[onFragmentResult]: Got new name $newName")
                // The renamed copy is drawn at once through setPrimaryProfile and also persisted
                // by id through renameProfile.
                profileViewModel.primaryState.value?.let { profile ->
                    profile.copy(name = newName).also {
                        profileViewModel.setPrimaryProfile(it)
                        profileViewModel.renameProfile(it.id, newName)
                    }
                }
            }
            1300 -> {
                // Missing data or a missing extra count as false, and the panel stays open.
                val exit = data?.getBooleanExtra("key_is_leaving_profile", false) == true
                if (exit) dismissAllowingStateLoss()
            }
        }
    }

    /**
     * super.show commits with commit(), which throws IllegalStateException after the manager has
     * saved its state. The fallback adds the dialog with commitAllowingStateLoss, which may be
     * lost if that state is restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Logger.e(e)

            manager.beginTransaction().run {
                add(this@FootSwitchProfileFragment, tag)
                commitAllowingStateLoss()
            }
        }
    }

    companion object
}
