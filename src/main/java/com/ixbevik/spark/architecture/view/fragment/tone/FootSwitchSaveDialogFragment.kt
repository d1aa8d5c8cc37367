/*
 * Shows a dialog that lists every foot switch profile slot. The user can save in place, or pick a
 * slot and save a renamed copy there. The arguments from create are read in onCreate after
 * injection. onViewCreated fills the list, and a click on a row moves the single selection flag
 * and records selectedProfile. Save can make the view model's active profile primary, then closes
 * the dialog. Save As opens a confirmation, then a name editor; its result returns through
 * onFragmentResult, which writes the copy, notifies the caller with code 1300 and closes.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import app.analytics.AnalyticsEvents
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui2.BaseDialogFragment
import result.FragmentResultListener
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.architecture.view.fragment.menu.NameEditFragment
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModelImpl
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ActionDialogFragment
import app.ui.binding.HeaderItemBinding
import app.di.ViewModelFactory
import app.control.ui.PositionItemDelegate
import app.control.ui.SwitchProfileItemInfo
import injection.FragmentInjector
import javax.inject.Inject
import logging.Logger
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter

class FootSwitchSaveDialogFragment : BaseDialogFragment(), FragmentResultListener {

    companion object Companion {

        /**
         * The three values go into the arguments bundle so parseArguments can read them back in
         * onCreate. The listener is attached directly to the instance through setListener.
         */
        fun create(
            targetOrder: Int,
            dismissShowEditingProfile: Boolean,
            isLeavingProfile: Boolean,
            listener: FragmentResultListener
        ): FootSwitchSaveDialogFragment {
            val fragment = FootSwitchSaveDialogFragment()
            val bundle = Bundle().apply {
                putInt("key_target_order", targetOrder)
                putBoolean("key_dismiss_show_editing_profile", dismissShowEditingProfile)
                putBoolean("key_is_leaving_profile", isLeavingProfile)
            }
            fragment.arguments = bundle
            fragment.setListener(listener)
            return fragment
        }
    }

    /**
     * Receives the 1300 result after a successful Save As. It is held only in this field and is
     * not part of the arguments.
     */
    private var listener: FragmentResultListener? = null

    // Dependency Injection
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    // ViewModel
    private val viewModel: FootSwitchProfileViewModel by lazy { this.createViewModel() }

    // State
    private var targetOrder: Int? = null
    /**
     * Set by updateSelection to the profile of the row last clicked. While it is null, a returned
     * name saves nothing.
     */
    private var selectedProfile: FootSwitchProfile? = null
    private var dismissShowEditingProfile: Boolean = false
    private var isLeavingProfile: Boolean = false

    /**
     * Holds the current Save As confirmation, so a second tap can dismiss it before a new one is
     * shown.
     */
    private var dialog: ActionDialogFragment? = null

    // UI components
    private val adapter by lazy { this.createAdapter() }
    /**
     * Valid only between onCreateView and onDestroyView. Every use goes through a safe call, so
     * work that arrives after the view is destroyed does nothing.
     */
    private var binding: HeaderItemBinding? = null

    // Computed property
    private val deviceSparkType: JamUpConst.SparkType
        get() = deviceFinder.sparkType

    // MARK: - Adapter Creation
    private fun createAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(
            layoutInflater,
            PositionItemDelegate(
                onItemClickListener = { onAdapterItemClick(it) }
            )
        )
    }

    private fun onAdapterItemClick(info: SwitchProfileItemInfo) {
        updateSelection(info)
    }

    // MARK: - Profile Items Building
    private fun buildProfileItems(): List<DiffItem<*>> {
        val profileList = viewModel.getProfileList()
        // Without a primary state value the list stays empty, because each row compares its order
        // with the primary profile's order.
        val activeProfile = viewModel.getPrimaryState().value ?: return emptyList()

        // Builds one row per slot from 1 to MAX_PROFILES. A slot with no stored profile gets an
        // empty placeholder. Every row starts unselected, and only the row whose order matches the
        // primary profile shows the current text.
        return (1..FootSwitchProfileListFragment.MAX_PROFILES).mapNotNull { order ->
            val profile = profileList.find { it.order == order }
            if (profile == null) {
                SwitchProfileItemInfo(
                    profile = FootSwitchProfile.emptyProfile(order),
                    isSelected = false,
                    isEmpty = true,
                    showCurrentText = order == activeProfile.order,
                    showOption = false,
                    sparkType = deviceSparkType
                )
            } else {
                SwitchProfileItemInfo(
                    profile = profile,
                    isSelected = false,
                    isEmpty = false,
                    showCurrentText = order == activeProfile.order,
                    showOption = false,
                    sparkType = deviceSparkType
                )
            }
        }
    }

    private fun updateSelection(info: SwitchProfileItemInfo) {
        val context = context ?: return
        // Once any row is picked, the Save As subtitle switches to the active text color.
        binding?.subtitle?.setTextColor(ContextCompat.getColor(context, R.color.save_as_text_active))

        // Works on a copy so the adapter receives a new list to compare with its current items.
        val items = (adapter.items as? List<DiffItem<*>>)?.toMutableList() ?: return
        var lastSelectedIndex = 0
        var newSelectedIndex = 0

        // After the loop, lastSelectedIndex holds the clicked row, matched by profile id, and
        // newSelectedIndex holds the row that was selected before. Both stay 0 when nothing
        // matches.
        items.forEachIndexed { index, item ->
            if (item is SwitchProfileItemInfo) {
                if (item.profile.id == info.profile.id) {
                    lastSelectedIndex = index
                    selectedProfile = item.profile
                }
                if (item.isSelected) {
                    newSelectedIndex = index
                }
            }
        }

        (items[newSelectedIndex] as? SwitchProfileItemInfo)?.let {
            // The old row is cleared before the clicked row is set. If the clicked row is already
            // selected, both indexes are equal and the row stays selected. Example: row 2 is
            // selected and row 4 is clicked, so row 2 is cleared and row 4 is set.
            items[newSelectedIndex] = it.copy(isSelected = false)
        }

        (items[lastSelectedIndex] as? SwitchProfileItemInfo)?.let {
            items[lastSelectedIndex] = it.copy(isSelected = true)
        }

        adapter.updateItems(items)
    }

    // MARK: - View Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before anything reads viewModel, because the lazy property builds it
        // from viewModelFactory on first access.
        injectFragment()
        parseArguments()
    }

    private fun injectFragment() {
        FragmentInjector.inject(this)
    }

    private fun parseArguments() {
        // If arguments exist but lack this key, getInt yields 0, not null.
        targetOrder = arguments?.getInt("key_target_order")
        dismissShowEditingProfile = arguments?.getBoolean("key_dismiss_show_editing_profile") ?: false
        isLeavingProfile = arguments?.getBoolean("key_is_leaving_profile") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return HeaderItemBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupBinding()
    }

    private fun setupBinding() {
        binding?.run {
            icon.setOnClickListener { onSaveClick(it) }
            subtitle.setOnClickListener { onSaveAsClick(it) }
            list.layoutManager = LinearLayoutManager(requireContext())
            list.adapter = adapter
            // The layout manager and adapter are attached before the first items are pushed.
            adapter.updateItems(buildProfileItems())
        }
    }

    // MARK: - UI Actions
    private fun onSaveClick(view: View) {
        // The view model's active profile is promoted to primary only when the caller asked for
        // it. The dialog closes either way, and no result is sent to the listener.
        if (dismissShowEditingProfile) {
            viewModel.getActiveProfile()?.let { profile ->
                viewModel.setPrimaryProfile(profile)
            }
        }

        dismissAllowingStateLoss()
    }

    private fun onSaveAsClick(view: View) {
        showSaveAsDialog()
    }

    // MARK: - ViewModel Creation
    private fun createViewModel(): FootSwitchProfileViewModelImpl {
        // The view model is scoped to the activity, so this fragment shares one instance with
        // other fragments of that activity.
        return ViewModelProvider(requireActivity(), viewModelFactory)
            .get(FootSwitchProfileViewModelImpl::class.java)
    }

    // MARK: - Save As Dialog
    private fun showSaveAsDialog() {
        dialog?.dismissAllowingStateLoss()

        // If build returns null, nothing is shown and dialog becomes null.
        dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.dialog_save_as_content)
            .setTitleRes(R.string.save_as_dialog_subtitle)
            .setDescriptionRes(R.string.save_as_dialog_message)
            .setActionTitle(R.string.save_as_dialog_confirm, ::onSaveAsConfirm)
            .setNegativeTitle(R.string.save_as_dialog_cancel)
            .build()
            ?.also { it.show(childFragmentManager, null) }
    }

    private fun onSaveAsConfirm(view: View) {
        dialog?.dismiss()
        // The name editor is prefilled with the selected profile's name, or "Untitled" when no row
        // was picked. Passing this fragment as the listener routes the entered name back to
        // onFragmentResult.
        val presetName = selectedProfile?.name ?: "Untitled"
        NameEditFragment
            .newInstance(presetName, this, 20,
                NameEditFragment.Companion.From.SparkControlSaveAsNewProfile)
            .show(childFragmentManager, null)
    }

    // MARK: - FragmentResultListener
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1200 with RESULT_OK and non-null data is handled. Anything else is
        // ignored and the dialog stays open.
        when {
            requestCode == 1200 &&
                    resultCode == Activity.RESULT_OK &&
                    data != null -> {
                handleNameEditResult(data)
            }
        }
    }

    private fun handleNameEditResult(data: Intent) {
        // If the name extra is missing, nothing happens and the dialog stays open.
        data.getStringExtra("com.ixbevik.spark.menu.NameEditFragment.name")?.let { name ->
            Logger.d("[onFragmentResult]: Got new name $name")
            selectedProfile?.let { baseProfile ->
                val targetProfile = viewModel.getProfileList().find { it.order == targetOrder }
                // If no stored profile has targetOrder, nothing is written and the listener is not
                // called.
                if (targetProfile != null) {
                    val newProfile = targetProfile.copy(name = name)
                    viewModel.setProfileAt(baseProfile.order, newProfile)
                    // Returns the isLeavingProfile argument to the caller under the same key it
                    // was passed in with.
                    listener?.onFragmentResult(1300, Activity.RESULT_OK,
                        Intent().apply { putExtra("key_is_leaving_profile", isLeavingProfile) })
                }
            }
            // Closes the dialog and logs the event whenever a name arrived, even when a missing
            // selection or target profile skipped the save.
            dismissAllowingStateLoss()
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.factory.profileActionEvent("SaveSaveAs")
            )
        }
    }

    /**
     * create calls this, and any later call replaces the earlier listener.
     */
    fun setListener(listener: FragmentResultListener) {this.listener = listener}
}
