/*
 * Shows a dialog listing eight foot-switch profile slots, built from the view model's profile list
 * and its primary profile. Tapping a row makes that profile primary, logs an analytics event and
 * closes the dialog. Swiping a row reveals three buttons, which open a name editor, an overwrite
 * confirmation or an apply confirmation. A chosen name comes back through onFragmentResult, where
 * the stored editTarget decides whether the slot is renamed, filled with an empty profile carrying
 * the name, or overwritten with a renamed copy of the primary profile. After each change the
 * adapter rows are rebuilt from the view model.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import injection.FragmentInjector
import swipemenu.SwipeMenuHelper
import swipemenu.SwipeMenuItem
import swipemenu.SwipeMenuListener
import logging.Logger
import result.FragmentResultListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvents
import app.control.ui.PositionItemDelegate
import app.control.ui.SwitchProfileItemInfo
import app.di.ViewModelFactory
import app.multitype.MultiTypeAdapter
import app.ui.binding.RecyclerPanelBinding3
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.architecture.view.fragment.menu.NameEditFragment
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModelImpl
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import javax.inject.Inject

class FootSwitchProfileListFragment: BaseDialogFragment(), FragmentResultListener {
    private val adapter by lazy { makeAdapter() }
    /**
     * The view model is created from the activity's ViewModelProvider, so it is tied to the
     * activity rather than to this dialog.
     */
    private val viewModel: FootSwitchProfileViewModel by lazy { createViewModel() }
    /**
     * This is set when the swipe edit or save button is chosen and read when the name editor
     * returns. It is never cleared, so a later result reuses the last target.
     */
    private var editTarget: EditTarget? = null

    // Passes taps to the swipe menu so its buttons can be clicked
    class MenuTouchListener(private val helper: SwipeMenuHelper) : RecyclerView.OnItemTouchListener {
        override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
        }
        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
            // Only finger-up events go to the helper, and its return value decides whether the
            // list intercepts them. Every other action passes through to normal scrolling and
            // swiping.
            return if (event.action == MotionEvent.ACTION_UP) {
                helper.handleTouch(event)
            } else false
        }
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) { }
    }

    /**
     * Records which row (0-based adapter position) and which kind of name edit is pending.
     * Equality and hashing use both fields.
     */
    class EditTarget(val position: Int, val type: EditNameType) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EditTarget) return false
            return position == other.position && type == other.type
        }

        override fun hashCode(): Int {
            return position.hashCode() * 31 + type.hashCode()
        }

        override fun toString(): String {
            return "ExtraMenuItem(position=$position, type=$type)"
        }
    }

    companion object {
        fun newInstance() = FootSwitchProfileListFragment()
        /**
         * This sets the number of rows: positions 0..7 map to profile orders 1..8.
         */
        const val MAX_PROFILES = 8
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    /**
     * Selects the profile, rebuilds the rows so the new state shows, then closes the confirmation
     * dialog. The view argument is unused.
     */
    private fun applyProfile(profile: FootSwitchProfile, view: View) {
        viewModel.selectProfile(profile)
        adapter.updateItems(buildItems())
        dialog?.dismiss()
    }

    private fun showOverwriteDialog(profile: FootSwitchProfile?) {
        dialog?.dismissAllowingStateLoss()
        // Any earlier confirmation dialog was dismissed just above, so only one shows at a time.
        dialog = ActionDialogFragment
            .builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.jf)
            .setDescriptionRes(R.string.hf)
            .setActionTitle(R.string.if_) { onRenameClick(profile, it) }
            .setNegativeTitle(R.string.gf)
            .build()
        dialog?.show(childFragmentManager, null)
    }

    private fun onRenameClick(profile: FootSwitchProfile?, it: View) {
        showNameEditor(profile?.name)
        dialog?.dismiss()
    }

    private fun showNameEditor(name: String?) {
        // A null name starts the editor empty. This fragment passes itself as the listener, which
        // is how it implements FragmentResultListener.
        NameEditFragment.newInstance(
            name ?: "",
            this,
            20,
            NameEditFragment.Companion.From.SparkControl
            ).show(childFragmentManager, null)
    }

    private fun showClearDialog() {
        dialog?.dismissAllowingStateLoss()
        // Opened from the panel's action button. Confirming clears through the view model and
        // refreshes the rows.
        dialog = ActionDialogFragment
            .builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.bf)
            .setDescriptionRes(R.string.Ze)
            .setActionTitle(R.string.af) { clearProfile(it) }
            .setNegativeTitle(R.string.Ye) { dismissDialog(it) }
            .build()
        dialog?.show(childFragmentManager, null)
    }

    private fun dismissDialog(view: View) {
        dialog?.dismiss()
    }

    private fun clearProfile(view: View) {
        viewModel.clearProfile()
        adapter.updateItems(buildItems())
        dialog?.dismiss()
    }

    /**
     * The binding is set in onCreateView and nulled in onDestroyView, so the fragment does not
     * keep a destroyed view.
     */
    private var binding: RecyclerPanelBinding3? = null
    private var dialog: ActionDialogFragment? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory and deviceFinder are filled
        // before any later lifecycle code uses them.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return RecyclerPanelBinding3.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }
    override fun onDestroyView() { super.onDestroyView(); binding = null }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let { binding ->
            binding.icon.setOnClickListener(::onCloseClicked)
            view.expandTouchArea(binding.icon)
            binding.actionButton.setOnClickListener(::onEditClicked)

            // The icon resources of these three items later identify which button was pressed in
            // onMenuItemSelected.
            val menu = SwipeMenuHelper(requireContext(),
                arrayOf(
                    SwipeMenuItem(R.drawable.ic_edit, R.color.b),
                    SwipeMenuItem(R.drawable.ic_save, R.color.b),
                    SwipeMenuItem(R.drawable.ic_delete_remove, R.color.x)
                ).toList(),
                emptyList()
            )
            // ItemTouchHelper drives the swipe gesture through the menu helper's callbacks.
            ItemTouchHelper(menu).attachToRecyclerView(binding.list)
            menu.setMenuListener(object : SwipeMenuListener {
                override fun onItemChanged(position: Int) {
                    // The row is redrawn whenever the helper reports a change, such as a menu
                    // opening or closing.
                    adapter.notifyItemChanged(position)
                }

                override fun onMenuItemSelected(
                    position: Int,
                    index: Int,
                    menuItem: SwipeMenuItem,
                ) {
                    // Adapter positions are 0-based while profile orders start at 1, so row 2
                    // looks up order 3. The result is null for an empty slot.
                    val profile = viewModel.profileList.firstOrNull { it.order == position + 1 }
                    // Buttons are told apart by icon alone, so two items with the same icon would
                    // take the same branch.
                    when (menuItem.iconResId) {
                        R.drawable.ic_edit ->
                            EditTarget(position, EditNameType.Rename).apply {
                                editTarget = this
                                showNameEditor(profile?.name)
                            }
                        R.drawable.ic_save ->
                            EditTarget(position, EditNameType.Overwrite).apply {
                                editTarget = this
                                showOverwriteDialog(profile)
                            }
                        // On an empty slot this button does nothing. On a filled slot it opens the
                        // apply confirmation, which selects that profile.
                        R.drawable.ic_delete_remove -> profile?.let { showApplyDialog(it) }
                    }
                }
            })
            // This listener is added alongside ItemTouchHelper so taps on the revealed buttons
            // reach the helper.
            binding.list.addOnItemTouchListener(MenuTouchListener(menu))
            binding.list.layoutManager = LinearLayoutManager(requireContext())
            binding.list.adapter = adapter
            // The first fill stays empty until the view model has a primary profile.
            adapter.updateItems(buildItems())
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only confirmed results with request code 1200 are handled. A missing name extra, or no
        // pending editTarget, ends with no change.
        if(resultCode == Activity.RESULT_OK && requestCode == 1200) {
            data?.getStringExtra("com.ixbevik.spark.menu.NameEditFragment.name")?.let { name ->
                editTarget?.let { target ->
                    Logger.log("[onFragmentResult]: Got new name $name")
                    // Uses the same conversion as the swipe handler, so position 0 becomes order
                    // 1.
                    val order = target.position + 1
                    when(target.type) {
                        EditNameType.Rename -> {
                            val profile = viewModel.profileList.firstOrNull { it.order == order }
                            // Renaming an empty slot stores a new empty profile carrying the name
                            // at that order, since there is nothing to rename by id.
                            if(profile == null) {
                                val dummy = FootSwitchProfile.emptyProfile(order, name)
                                viewModel.setProfileAt(order, dummy)
                            } else {
                                viewModel.renameProfile(profile.id, name)
                            }
                        }

                        EditNameType.Overwrite -> {
                            // With no primary profile, return@let leaves the editTarget block, so
                            // nothing is stored and the rows are not rebuilt.
                            val profile = viewModel.primaryState.value ?: return@let
                            // The primary profile is copied with only the name replaced and stored
                            // at the target slot.
                            viewModel.setProfileAt(order, profile.copy(name = name))
                        }
                    }
                    adapter.updateItems(buildItems())
                }
            }
        }
    }

    /**
     * The adapter is created lazily on first use. Its single delegate routes row taps to
     * onItemClick.
     */
    private fun makeAdapter() = MultiTypeAdapter(
        layoutInflater,
        PositionItemDelegate(::onItemClick)
    )

    private fun onItemClick(info: SwitchProfileItemInfo) {
        onItemSelected(info)
    }

    // One row per foot switch slot; empty slots get a placeholder profile
    private fun buildItems(): List<SwitchProfileItemInfo> {
        val list = viewModel.profileList
        // Without a primary profile no rows are produced, even if stored profiles exist.
        val primaryProfile = viewModel.primaryState.value ?: return emptyList()
        return buildList {
            // This always yields MAX_PROFILES rows. For example, stored orders 1 and 3 give real
            // rows at those slots and placeholders at the other six, and the row whose order
            // equals the primary's order is flagged. Orders outside 1..8 are not shown, and for
            // duplicate orders the first match wins.
            for(i in 1..MAX_PROFILES) {
                list.firstOrNull { it.order == i }
                    .also {
                        if(it == null) {
                            // Placeholder rows differ from stored ones only in the third argument:
                            // true here, false below.
                            add(SwitchProfileItemInfo(
                                FootSwitchProfile.emptyProfile(i),
                                primaryProfile.order == i,
                                true,
                                false,
                                true,
                                sparkType
                            ))
                        } else {
                            add(SwitchProfileItemInfo(
                                it,
                                primaryProfile.order == i,
                                false,
                                false,
                                true,
                                sparkType
                            ))
                        }
                    }
            }
        }
    }

    /**
     * The spark type is read from the device finder each time the rows are built.
     */
    private val sparkType get() = deviceFinder.sparkType


    private fun onItemSelected(info: SwitchProfileItemInfo) {
        // Tapping a placeholder row passes its empty placeholder profile here as well. The
        // analytics event uses the type the view model reports for the profile.
        viewModel.setPrimaryProfile(info.profile)
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.profileActionEvent(viewModel.getProfileType(info.profile).analyticValue))
        dismissAllowingStateLoss()
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onEditClicked(view: View) {
        showClearDialog()
    }

    /**
     * Needs the fragment to be attached, because it calls requireActivity and uses the injected
     * factory.
     */
    private fun createViewModel() = ViewModelProvider(requireActivity(), viewModelFactory)
        .get(FootSwitchProfileViewModelImpl::class.java)

    /**
     * Opened from the swipe item with the ic_delete_remove icon. Confirming runs applyProfile,
     * which selects the profile.
     */
    private fun showApplyDialog(profile: FootSwitchProfile) {
        dialog?.dismissAllowingStateLoss()
        dialog = ActionDialogFragment
            .builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.Xe)
            .setDescriptionRes(R.string.Ve)
            .setActionTitle(R.string.We) { applyProfile(profile, it) }
            .setNegativeTitle(R.string.Ue)
            .build()
        dialog?.show(childFragmentManager, null)
    }

    /**
     * Tells onFragmentResult whether a returned name renames a slot or overwrites it with the
     * primary profile.
     */
    enum class EditNameType {
        Rename,
        Overwrite
    }
}
