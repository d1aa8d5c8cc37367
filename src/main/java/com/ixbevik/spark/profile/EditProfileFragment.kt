/*
 * Shows a cancelable dialog panel for editing a profile's name, description, web address and
 * avatar, with an optional account-deletion entry. The view model's loadState fills the form.
 * Every edit reruns validateProfile to enable or dim the save control, and saving sends the form
 * with the web address passed through ensureHttpScheme. Avatar changes start from a popup of
 * actions that open the gallery or camera; onActivityResult then hands the image URI to the view
 * model and opens PhotoEditFragment. State from saveTask and avatarTask drives a shared loading
 * dialog, the confirm dialog and closing the panel.
 */
package com.ixbevik.spark.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsEvents
import app.ui.binding.SparkPanelBinding
import result.FragmentResultListener as ChildResultListener
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.PhotoIntentType
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.profile.UserUpdateProfileInfo
import com.ixbevik.spark.architecture.view.fragment.menu.NameEditFragment
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl
import com.ixbevik.spark.utilities.ActionTypeResolver
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import com.ixbevik.spark.utilities.PopupActions
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import app.di.ViewModelFactory
import app.helpers.ensureHttpScheme
import app.helpers.hasCameraPermission
import app.helpers.hideKeyboard
import app.helpers.launchCamera
import app.helpers.launchGalleryPicker
import app.helpers.requestCameraPermission
import injection.FragmentInjector
import javax.inject.Inject
import app.viewmodel.factory.ProfileEditor

class EditProfileFragment : BaseDialogFragment(), ChildResultListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that runs outside the view's
     * lifetime reaches it through binding?. and does nothing once the view is gone.
     */
    private var binding: SparkPanelBinding? = null
    /**
     * Holds only the most recent discard or delete dialog; each show method dismisses the previous
     * one before replacing this reference.
     */
    private var confirmDialog: ConfirmDialogFragment? = null
    /**
     * Shared by the saveTask and avatarTask observers. It can become null when
     * createWithOptionalMessage returns null.
     */
    private var loadingDialog: TrimInfoDialog? = null
    /**
     * Kept across recreation via KEY_PHOTO_URI because the capture branch of onActivityResult
     * reads this field, not the returned intent.
     */
    private var photoUri: Uri? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to the host activity rather than this fragment, so the instance outlives the dialog.
     * Reading it before injection in onAttach would fail on the uninitialized viewModelFactory.
     */
    private val viewModel: ProfileEditor by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(EditProfileViewModelImpl::class.java)
    }

    /**
     * Read once from the arguments set by newInstance; a missing bundle or key gives false.
     */
    private val showDeleteAccount: Boolean by lazy {
        arguments?.getBoolean(ARG_IS_SHOW_DELETE_ACCOUNT) ?: false
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before anything can
        // touch the lazy viewModel.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        // Restores the camera target URI saved in onSaveInstanceState; on a fresh start
        // savedInstanceState is null and so is photoUri.
        photoUri = savedInstanceState?.getParcelable(KEY_PHOTO_URI)
        // After recreation the child manager re-adds a shown loading dialog by its tag; rebinding
        // the field here lets later state changes dismiss that same instance.
        loadingDialog = childFragmentManager.findFragmentByTag(LOADING_DIALOG_TAG) as? TrimInfoDialog

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PHOTO_URI, photoUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return SparkPanelBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {

            // Each handler gets the binding captured at setup time, not the field, so it works on
            // the views this listener was attached to.
            rightIcon.setOnClickListener { onDoneClicked(this, it) }
            footerView.setOnClickListener { onSaveClicked(this, it) }
            leftIcon.setOnClickListener { onBackClicked(it) }
            startIcon.setOnClickListener { onCloseClicked(it) }
            labelView.setOnClickListener { onNameClicked(this, it) }

            // The delete group's visibility follows the argument, and its button gets a listener
            // only when it is shown.
            contentGroup.setVisibleOrInvisible(showDeleteAccount, false)

            if (showDeleteAccount) {
                actionButton.setOnClickListener { onDeleteClicked(it) }
            }

            inputField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(edit: Editable?) {
                    // Any change to the description text re-checks whether saving is allowed.
                    updateSaveButton()
                }
            })

            textEntry.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(edit: Editable?) {
                    // Web address edits first call dismissDialog on the view model, then re-check
                    // the save state.
                    viewModel.dismissDialog()
                    updateSaveButton()
                }
            })

            view.expandTouchArea(rightIcon)
            view.expandTouchArea(footerView)
        }

        // Observers are registered after the listeners, so values already held by the
        // activity-scoped view model are delivered into a fully wired form.
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed picks are ignored. Each branch also requires its URI to be non-null
        // before it updates the avatar and opens the editor.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PhotoIntentType.REQUEST_CHOOSE_FROM_PHOTO.value) {

                data?.data?.let {
                    viewModel.pickAvatar(requireContext(), it)

                    PhotoEditFragment.newInstance(PhotoIntentType.REQUEST_CHOOSE_FROM_PHOTO)
                        .show(childFragmentManager, null)
                }

            } else if (requestCode == PhotoIntentType.REQUEST_CAPTURE_PHOTO.value) {

                // Camera results are taken from the URI stored when the camera was launched, which
                // is why photoUri is saved across recreation.
                photoUri?.let {
                    viewModel.pickAvatar(requireContext(), it)

                    PhotoEditFragment.newInstance(PhotoIntentType.REQUEST_CAPTURE_PHOTO)
                        .show(childFragmentManager, null)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty grantResults array means the request was interrupted, so it is checked before
        // indexing. Only the first result is examined.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            photoUri = launchCamera()
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A name coming back from NameEditFragment replaces the caption only when it is non-null,
        // then re-checks the save state.
        if (requestCode == REQUEST_NAME_EDIT && resultCode == Activity.RESULT_OK) {
            val name = data?.getStringExtra(NAME_EDIT_FRAGMENT_NAME)
            if (name != null) {
                binding?.captionView?.text = name
                updateSaveButton()
            }
        }
    }

    private fun observeViewModel() {
        // The errorState stream carries a Bitmap here, which is drawn as the round avatar.
        viewModel.errorState.observe(viewLifecycleOwner) { avatarBitmap -> showAvatar(avatarBitmap) }

        // A null value is skipped so the form keeps its contents. Otherwise any loading dialog is
        // closed and every field is overwritten with the loaded profile.
        viewModel.loadState.observe(viewLifecycleOwner) { updateProfileInfo ->
            updateProfileInfo ?: return@observe

            loadingDialog?.dismissAllowingStateLoss()

            binding?.apply {
                Glide.with(requireContext()).asBitmap().load(updateProfileInfo.avatarImageUrl).circleCrop().placeholder(R.drawable.ic_profile_avatar_placeholder).into(leftIcon)
                captionView.text = updateProfileInfo.displayName
                valueView.text = updateProfileInfo.email
                inputField.setText(updateProfileInfo.description)
                textEntry.setText(updateProfileInfo.webUrl)

                // setText already fired the watchers above, but the name and email fields have
                // none, so the save state is re-checked once more after all fields are set.
                updateSaveButton()
            }
        }

        viewModel.saveTask.observe(viewLifecycleOwner) { profileState ->
            when (profileState) {
                is State.Success -> {
                    // A successful save closes the whole panel.
                    dismissAllowingStateLoss()
                }
                is State.Loading -> {
                    // Any earlier loading dialog is closed before the new one replaces the stored
                    // reference.
                    loadingDialog?.dismissAllowingStateLoss()
                    // createWithOptionalMessage may return null, in which case nothing is shown
                    // and loadingDialog is cleared.
                    val dialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
                    loadingDialog = dialog

                    dialog?.show(childFragmentManager, LOADING_DIALOG_TAG)
                }
                is State.Error -> {
                    // On error the panel stays open with its edits intact, and a toast is shown
                    // only while the fragment is attached to an activity.
                    loadingDialog?.dismissAllowingStateLoss()

                    activity?.let { act ->
                        act.showGeneralToast(getString(R.string.D1))
                    }
                }
                else -> Unit
            }
        }

        viewModel.editState.observe(viewLifecycleOwner) { isEdited ->
            if (isEdited == true) {
                updateSaveButton()
            }
        }

        viewModel.uploadTask.observe(viewLifecycleOwner) { isEdited ->
            binding?.apply {
                // Toggles leadingText on the uploadTask value, with null treated as false.
                leadingText.setVisibleOrInvisible(isEdited == true, true)
            }
        }

        viewModel.avatarTask.observe(viewLifecycleOwner) { availableState ->
            when (availableState) {
                is State.Success -> {

                    // Success of the avatar task closes the confirm dialog, any loading dialog and
                    // then the panel itself.
                    confirmDialog?.dismiss()
                    loadingDialog?.dismissAllowingStateLoss()

                    dismissAllowingStateLoss()
                }
                is State.Loading -> {
                    loadingDialog?.dismissAllowingStateLoss()
                    val dialog = TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
                    loadingDialog = dialog

                    dialog?.show(childFragmentManager, LOADING_DIALOG_TAG)
                }
                is State.Error -> {
                    // On failure the confirm dialog and loading dialog close but the panel stays
                    // open.
                    confirmDialog?.dismiss()
                    loadingDialog?.dismissAllowingStateLoss()

                    activity?.let { act ->
                        act.showGeneralToast(getString(R.string.D1))
                    }
                }
                else -> Unit
            }
        }
    }

    private fun onDoneClicked(binding: SparkPanelBinding, view: View) {

        // Built without the http prefix so the check sees the raw text the user typed.
        val info = binding.buildProfileInfo(false)

        // When canSubmit accepts the current form, the user is asked to confirm discarding;
        // otherwise the panel closes at once.
        if (viewModel.canSubmit(info)) {
            showDiscardDialog()
        } else {
            dismissAllowingStateLoss()
        }
    }

    private fun onSaveClicked(binding: SparkPanelBinding, view: View) {
        // Hiding the keyboard first keeps it from staying up over whatever the save state triggers
        // next.
        activity?.hideKeyboard(binding.textEntry)

        val profileInfo = binding.buildProfileInfo(true)
        viewModel.saveProfile(profileInfo)

        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.profileSaveEvent())
    }

    /**
     * The back control opens the same photo action popup as the close control.
     */
    private fun onBackClicked(view: View) {
        showPhotoPicker()
    }

    private fun onCloseClicked(view: View) {
        showPhotoPicker()
    }

    private fun onNameClicked(binding: SparkPanelBinding, view: View) {
        // Opens the name editor with the current caption and this fragment as listener; the result
        // comes back through onFragmentResult.
        NameEditFragment
            .newInstance(binding.captionView.text.toString(), this, 50, NameEditFragment.Companion.From.SocialProfile)
            .show(childFragmentManager, null)
    }

    private fun onDeleteClicked(view: View) {
        showDeleteDialog()
    }

    private fun showAvatar(avatarBitmap: Bitmap?) {
        binding?.apply {
            // A null bitmap leaves the placeholder drawable in place.
            Glide.with(requireContext()).load(avatarBitmap).circleCrop().placeholder(R.drawable.ic_profile_avatar_placeholder).into(leftIcon)
        }
    }

    private fun showDiscardDialog() {

        // Closes any confirm dialog still showing so two are never stacked under one reference.
        confirmDialog?.dismissAllowingStateLoss()

        confirmDialog = ConfirmDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.df)
            .setDescriptionRes(R.string.cf)
            .setActionTitle(R.string.s9) { onDiscardConfirmed(it) }
            .setNegativeTitle(R.string.r9) { onDiscardCancelled(it) }
            .build()
        confirmDialog?.show(childFragmentManager, null)
    }

    private fun onDiscardConfirmed(it: View) {
        // Closing the confirm dialog before the panel keeps it from being left open while the
        // panel dismisses.
        confirmDialog?.dismiss()
        dismissAllowingStateLoss()
    }

    private fun onDiscardCancelled(it: View) {
        confirmDialog?.dismiss()
    }

    private fun showDeleteDialog() {
        confirmDialog?.dismissAllowingStateLoss()

        confirmDialog = ConfirmDialogFragment.builder()
            .setLayoutRes(R.layout.V5)
            .setTitleString(getString(R.string.k9))
            .setDescriptionRes(R.string.j9)
            .setActionTitle(R.string.h9) { onDeleteCancelled(it) }
            .setNegativeTitle(R.string.i9) { onDeleteConfirmed(it) }
            .build()
        confirmDialog?.show(childFragmentManager, ConfirmDialogFragment::class.java.simpleName)
    }

    private fun onDeleteCancelled(it: View) {
        confirmDialog?.dismiss()
    }

    private fun onDeleteConfirmed(it: View) {
        // The confirm dialog stays open here; the avatarTask observer closes it when that task
        // reports success or error.
        viewModel.showProgress()
    }

    private fun showPhotoPicker() {
        val actions = listOf(getString(R.string.z8),
            getString(R.string.B8),
            getString(R.string.A8),
            getString(R.string.y8))

        // Each integer in the array is mapped through actionTypeFromOrdinal, pairing one type with
        // each label.
        val actionTypes = requireContext().resources.getIntArray(R.array.e)
            .map { ActionTypeResolver.actionTypeFromOrdinal(it) }

        PopupActions.showWithHandler(this, getString(R.string.C8), actions, actionTypes,
            object : PopupActions.ActionHandler {
                override fun onActionSelected(popup: PopupActions, action: String) {
                    // The selection is matched by label text, so if two labels were equal the
                    // first one would win. A label with no branch, such as the fourth, does
                    // nothing here.
                    when {
                        action == actions[0] -> {
                            launchGalleryPicker()
                        }
                        action == actions[1] -> {
                            if (requireContext().hasCameraPermission()) {
                                // The returned URI is kept so the capture result can be read in
                                // onActivityResult.
                                photoUri = launchCamera()
                            } else {
                                // retry later after permission granted
                                requestCameraPermission()
                            }
                        }
                        action == actions[2] -> {
                            // The third entry calls finish on the view model.
                            viewModel.finish()
                        }
                    }
                }
            })
    }

    private fun updateSaveButton() {
        binding?.apply {
            // Validation uses the unprefixed web address, matching what the fields show.
            val profileInfo = buildProfileInfo(false)
            val enabled = viewModel.validateProfile(profileInfo)

            footerView.isEnabled = enabled

            if (enabled) {
                // Enabled and disabled states use different text colours as well as isEnabled, so
                // the look follows the validation result.
                footerView.setTextColor(ContextCompat.getColor(requireContext(), R.color.x))
            } else {
                footerView.setTextColor(ContextCompat.getColor(requireContext(), R.color.L))
            }
        }
    }

    /**
     * The second constructor argument is always null here. Only saving passes true, so the scheme
     * is added just for the value sent to the server side.
     */
    private fun SparkPanelBinding.buildProfileInfo(needAppendHttpPrefix: Boolean = false): UserUpdateProfileInfo {
        return UserUpdateProfileInfo(
            captionView.text.toString(),
            null,
            inputField.text.toString(),
            if (needAppendHttpPrefix) {
                textEntry.text.toString().ensureHttpScheme
            } else {
                textEntry.text.toString()
            }
        )
    }

    companion object {
        /**
         * Matched against the request code in onFragmentResult.
         */
        private const val REQUEST_NAME_EDIT = 1200
        /**
         * Matched against the request code in onRequestPermissionsResult before the camera is
         * launched.
         */
        private const val REQUEST_CAMERA_PERMISSION = 200
        /**
         * Extra key read from the NameEditFragment result intent.
         */
        private const val NAME_EDIT_FRAGMENT_NAME = "com.ixbevik.spark.menu.NameEditFragment.name"
        private const val ARG_IS_SHOW_DELETE_ACCOUNT = "arg_is_show_delete_account"
        private const val KEY_PHOTO_URI = "key_photo_uri"
        /**
         * Used both to show the loading dialog and to find it again after recreation in onCreate.
         */
        private const val LOADING_DIALOG_TAG = "loading_dialog"

        /**
         * The flag goes into the arguments bundle so it survives recreation. When omitted it
         * defaults to false, which hides the delete group.
         */
        fun newInstance(showDeleteAccount: Boolean = false): EditProfileFragment = EditProfileFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_IS_SHOW_DELETE_ACCOUNT, showDeleteAccount)
            }
        }
    }
}
