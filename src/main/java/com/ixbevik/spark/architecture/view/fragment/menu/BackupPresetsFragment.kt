/*
 * Shows the Dropbox backup menu for presets as a list and turns taps on it into view-model calls,
 * dialogs and analytics events. The list is rebuilt on resume and whenever the page becomes
 * visible while resumed; which entries appear depends on a boolean from the view model. Backup
 * progress arrives through getState and restore progress through getMessage. Each stream drives
 * one shared progress dialog and a set of error dialogs chosen by exception type. At most one
 * ActionDialogFragment is tracked at a time: each new one dismisses the one before it.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.menu3.BackupRepository
import com.dropbox.core.InvalidAccessTokenException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.exception.NoDropboxPermissionException
import com.ixbevik.spark.architecture.exception.NoInternetException
import com.ixbevik.spark.architecture.exception.NoSparkFolderException
import com.ixbevik.spark.architecture.exception.NotEnoughCloudSpaceException
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.view.widget.DividerItem
import com.ixbevik.spark.architecture.viewmodel.menu.BackupPresetsViewModelImpl
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.ui.binding.FragmentListBinding
import app.di.ViewModelFactory
import app.ui2.TrimInfoDialog
import app.helpers.showToast
import injection.Injector
import javax.inject.Inject
import logging.Logger
import app.menu.PreferenceInfo
import app.menu.ToggleItemDelegate
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.ui.DividerItemType

class BackupPresetsFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var dropBoxRepository: BackupRepository

    private lateinit var binding: FragmentListBinding
    /**
     * The view model is scoped to the activity, so it outlives this fragment's view and is shared
     * with anything else in the activity that asks for the same class.
     */
    private val viewModel by lazy { createViewModel() }
    /**
     * The adapter is lazy and kept across view recreation; it is attached to the RecyclerView in
     * onViewCreated and detached in onDestroyView.
     */
    private val adapter by lazy { createAdapter() }
    /**
     * This field holds the confirm, unlink or error dialog that is showing; it is replaced, never
     * stacked.
     */
    private var dialog: ActionDialogFragment? = null
    /**
     * The backup and restore flows share this dialog, so a Loading or a result from either stream
     * dismisses whatever the other one showed.
     */
    private var progressDialog: TrimInfoDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before anything reads viewModel, because the lazy createViewModel
        // needs viewModelFactory.
        Injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener and adapter are cleared so the destroyed view does not keep references to
        // this fragment or to the adapter it outlives.
        binding.includedDetail.iconView.setOnClickListener(null)
        binding.recyclerView.adapter = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.startRestore()
        // The list is rebuilt on every resume, so a link finished outside this screen is shown
        // when the user comes back.
        adapter.updateItems(buildItems(viewModel.isProcessing()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.includedDetail.apply {
            labelText.text = getString(R.string.c9)
            iconView.setOnClickListener(::onBackClicked)
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@BackupPresetsFragment.adapter
        }
        view.expandTouchArea(binding.includedDetail.iconView)

        // A null value from either LiveData is ignored; the observers stop when the view's
        // lifecycle ends.
        viewModel.getState().observe(viewLifecycleOwner) { state -> state?.let(::handleBackupState) }
        viewModel.getMessage().observe(viewLifecycleOwner) { state -> state?.let(::handleRestoreState) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The refresh runs only when the page becomes visible while already resumed; in the other
        // case onResume does the same work.
        if (isVisibleToUser && isResumed) {
            viewModel.startRestore()
            adapter.updateItems(buildItems(viewModel.isProcessing()))
        }
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Toggle rows pass their clicks to handleItemClick, and the second callback does nothing, so
     * toggle changes are ignored.
     */
    private fun createAdapter() = MultiTypeAdapter(
        layoutInflater, ToggleItemDelegate(::handleItemClick, { _, _ -> }), DividerItemType()
    )

    private fun handleItemClick(info: PreferenceInfo) {
        when (info.nameResId) {
            // Linking needs a Context, so a tap that arrives while the fragment is detached does
            // nothing.
            R.string.x7 -> context?.let(dropBoxRepository::linkDropbox)
            R.string.k7 -> {
                viewModel.backupToDropbox()
                AnalyticsDispatcher.logEvent(
                    EventCategory.nameOf(EventCategory.Menu),
                    "Preferences",
                    Bundle().apply { putString("Backup Preset", "Backup") }
                )
            }
            R.string.z7 -> {
                showRestoreDialog()
                AnalyticsDispatcher.logEvent(
                    EventCategory.nameOf(EventCategory.Menu),
                    "Preferences",
                    Bundle().apply { putString("Backup Preset", "Restore") }
                )
            }
            R.string.F7 -> {
                showUnlinkDialog()
                AnalyticsDispatcher.logEvent(
                    EventCategory.nameOf(EventCategory.Menu),
                    "Preferences",
                    Bundle().apply { putString("Backup Preset", "Unlink") }
                )
            }
        }
    }

    private fun createViewModel(): BackupPresetsViewModelImpl {
      return ViewModelProvider(requireActivity(), viewModelFactory)[BackupPresetsViewModelImpl::class.java]
    }

    private fun createPreference(name: Int, description: String) = PreferenceInfo(name, description, false)

    // A linked account gets backup, restore and unlink entries; otherwise only the link entry is shown.
    private fun buildItems(isDropBoxLinked: Boolean): List<DiffItem<*>> = if (isDropBoxLinked) {
        // Selecting the backup, restore or unlink entry routes to handleItemClick through the k7,
        // z7 and F7 ids. The divider sits between restore and unlink.
        mutableListOf<DiffItem<*>>(
            createPreference(R.string.k7, ""),
            createPreference(R.string.z7, ""),
            DividerItem,
            createPreference(R.string.F7, "")
        )
    } else {
        listOf(
            PreferenceInfo(R.string.x7, getString(R.string.y7), false)
        )
    }

    private fun showRestoreDialog() {
        // The old dialog is dismissed with state loss allowed, so this works even after
        // onSaveInstanceState.
        dialog?.dismissAllowingStateLoss()
        dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.V5)
            .setTitleRes(R.string.D7)
            .setDescriptionRes(R.string.B7)
            .setActionTitle(R.string.C7, ::onRestoreConfirmed)
            .setNegativeTitle(R.string.A7)
            .build()
        dialog?.show(childFragmentManager, null)
    }

    /**
     * This confirm action calls restoreFromDropbox; its progress and result arrive through getMessage.
     */
    private fun onRestoreConfirmed(@Suppress("UNUSED_PARAMETER") view: View) {
        dialog?.dismiss()
        viewModel.restoreFromDropbox()
    }

    private fun handleBackupState(state: State<*>) {
        when (state) {
            is State.Error -> showBackupError(state.throwable)
            is State.Success -> {
                // On success the progress dialog closes and a toast shows; a null activity skips
                // the toast.
                progressDialog?.dismissAllowingStateLoss()
                activity?.showToast(R.string.l7, imageId = R.drawable.ic_toast_completed)
            }
            is State.Loading -> if (isAdded) {
                progressDialog?.dismissAllowingStateLoss()
                progressDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
                progressDialog?.show(childFragmentManager, null)
            }
            else -> progressDialog?.dismissAllowingStateLoss()
        }
    }

    private fun handleRestoreState(state: State<*>) {
        when (state) {
            is State.Error -> showRestoreError(state.throwable)
            is State.Success -> {
                progressDialog?.dismissAllowingStateLoss()
                activity?.showToast(R.string.E7, imageId = R.drawable.ic_toast_completed)
            }
            is State.Loading -> if (isAdded) {
                progressDialog?.dismissAllowingStateLoss()
                progressDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
                progressDialog?.show(childFragmentManager, null)
            }
            else -> progressDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * The progress dialog always closes first. The exception type then picks the title and text.
     * Only the final branch logs the throwable and sends it to Crashlytics, so the errors named in
     * the other branches are treated as expected.
     */
    private fun showBackupError(throwable: Throwable) {
        progressDialog?.dismissAllowingStateLoss()
        when (throwable) {
            is NotEnoughCloudSpaceException -> {
                dialog?.dismissAllowingStateLoss()
                dialog = ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.M5)
                    .setTitleRes(R.string.p7)
                    .setDescriptionRes(R.string.n7)
                    .setActionTitle(R.string.w7) { dialog?.dismiss() }
                    .build()
                dialog?.show(childFragmentManager, null)
            }
            is InvalidAccessTokenException, is NoDropboxPermissionException -> {
                dialog?.dismissAllowingStateLoss()
                dialog = ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.M5)
                    .setTitleRes(R.string.u7)
                    .setDescriptionRes(R.string.m7)
                    .setActionTitle(R.string.w7) {
                        dialog?.dismiss()
                        viewModel.unLinkDropbox()
                        // After the user confirms, the list is reset at once to the link-only
                        // entry, because the account is unlinked here and not through a state
                        // update.
                        adapter.updateItems(buildItems(false))
                    }
                    .build()
                dialog?.show(childFragmentManager, null)
            }
            is NoInternetException -> {
                dialog?.dismissAllowingStateLoss()
                dialog = ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.M5)
                    .setTitleRes(R.string.p7)
                    .setDescriptionRes(R.string.o7)
                    .setActionTitle(R.string.w7) { dialog?.dismiss() }
                    .build()
                dialog?.show(childFragmentManager, null)
            }
            else -> {
                Logger.e(throwable)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                dialog?.dismissAllowingStateLoss()
                dialog = ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.M5)
                    .setTitleRes(R.string.p7)
                    .setDescriptionRes(R.string.q7)
                    .setActionTitle(R.string.w7) { dialog?.dismiss() }
                    .build()
                dialog?.show(childFragmentManager, null)
            }
        }
    }

    /**
     * This follows the same pattern as showBackupError. A missing Spark folder is handled like an
     * invalid token: the dialog's action unlinks the account and shows the link entry again.
     */
    private fun showRestoreError(throwable: Throwable) {
        progressDialog?.dismissAllowingStateLoss()
        when (throwable) {
            is InvalidAccessTokenException, is NoSparkFolderException -> {
                dialog?.dismissAllowingStateLoss()
                dialog = ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.M5)
                    .setTitleRes(R.string.u7)
                    .setDescriptionRes(R.string.s7)
                    .setActionTitle(R.string.w7) {
                        dialog?.dismiss()
                        viewModel.unLinkDropbox()
                        adapter.updateItems(buildItems(false))
                    }
                    .build()
                dialog?.show(childFragmentManager, null)
            }
            is NoInternetException -> {
                dialog?.dismissAllowingStateLoss()
                dialog = ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.M5)
                    .setTitleRes(R.string.u7)
                    .setDescriptionRes(R.string.t7)
                    .setActionTitle(R.string.w7) { dialog?.dismiss() }
                    .build()
                dialog?.show(childFragmentManager, null)
            }
            is NoDropboxPermissionException -> {
                dialog?.dismissAllowingStateLoss()
                dialog = ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.M5)
                    .setTitleRes(R.string.u7)
                    .setDescriptionRes(R.string.r7)
                    .setActionTitle(R.string.w7) {
                        dialog?.dismiss()
                        viewModel.unLinkDropbox()
                        adapter.updateItems(buildItems(false))
                    }
                    .build()
                dialog?.show(childFragmentManager, null)
            }
            else -> {
                // Only errors that no other branch matches are logged and recorded.
                Logger.e(throwable)
                FirebaseCrashlytics.getInstance().recordException(throwable)
                dialog?.dismissAllowingStateLoss()
                dialog = ActionDialogFragment.builder()
                    .setLayoutRes(R.layout.M5)
                    .setTitleRes(R.string.u7)
                    .setDescriptionRes(R.string.v7)
                    .setActionTitle(R.string.w7) { dialog?.dismiss() }
                    .build()
                dialog?.show(childFragmentManager, null)
            }
        }
    }

    /**
     * The unlink happens only through the action button. The negative button just closes the
     * dialog.
     */
    private fun showUnlinkDialog() {
        dialog?.dismissAllowingStateLoss()
        dialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.I7)
            .setDescriptionRes(R.string.H7)
            .setActionTitle(R.string.J7, ::onUnlinkConfirmed)
            .setNegativeTitle(R.string.G7)
            .build()
        dialog?.show(childFragmentManager, null)
    }

    /**
     * Unlinks Dropbox and shows the link-only list immediately, without waiting for a state
     * change.
     */
    private fun onUnlinkConfirmed(@Suppress("UNUSED_PARAMETER") view: View) {
        dialog?.dismiss()
        viewModel.unLinkDropbox()
        adapter.updateItems(buildItems(false))
    }

    companion object {

        /**
         * The fragment has no arguments, so this is the same as calling the constructor.
         */
        fun newInstance() = BackupPresetsFragment()
    }
}
