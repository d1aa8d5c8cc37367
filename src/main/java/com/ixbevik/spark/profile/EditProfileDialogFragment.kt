/*
 * A fullscreen dialog where the user edits a display name and avatar and then saves them through a
 * view model scoped to the activity. Loaded profile data fills the avatar and name label. A bitmap
 * from errorState replaces the avatar image, and saveTask shows a loading dialog, a failure toast
 * or closes the dialog. Avatar picks go out to the gallery or the camera and come back through
 * onActivityResult, which hands the URI to pickAvatar and opens PhotoEditFragment. Name edits
 * return through onFragmentResult into the label, and Set up reads that label when it saves.
 */
package com.ixbevik.spark.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsEvents
import result.FragmentResultListener
import injection.FragmentInjector
import app.di.ViewModelFactory
import app.helpers.hasCameraPermission
import app.helpers.launchCamera
import app.helpers.launchGalleryPicker
import app.helpers.requestCameraPermission
import app.splash.FullscreenDialogFragment
import app.ui.binding.AmpPanelBinding
import app.ui2.TrimInfoDialog
import app.viewmodel.factory.ProfileEditor
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.PhotoIntentType
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.profile.UserUpdateProfileInfo
import com.ixbevik.spark.architecture.view.fragment.menu.NameEditFragment
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl
import com.ixbevik.spark.utilities.ActionTypeResolver
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.PopupActions
import javax.inject.Inject

/**
 * Implements FragmentResultListener because onNameEditClicked passes this instance to
 * NameEditFragment, whose reply arrives in onFragmentResult.
 */
class EditProfileDialogFragment : FullscreenDialogFragment(), FragmentResultListener {

    // Inject the ViewModelFactory
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    // ViewModel instance
    private val viewModel: ProfileEditor by lazy { createViewModel() }

    /**
     * Non-null only between onCreateView and onDestroyView. Callers use ?. so results that arrive
     * without a view are dropped instead of crashing.
     */
    private var binding: AmpPanelBinding? = null
    /**
     * Kept so a later Loading or Error state can dismiss the dialog currently on screen. It is
     * looked up again by tag in onCreate after recreation.
     */
    private var loadingDialog: TrimInfoDialog? = null
    /**
     * Set when the camera is launched and read when the capture result returns. It is saved in the
     * instance state because the fragment may be recreated while the camera is in front.
     */
    private var cameraPhotoUri: Uri? = null

    /**
     * Scoped to requireActivity(), so the view model outlives this dialog. The first access must
     * come after onAttach has injected viewModelFactory, which the lazy delegate allows.
     */
    private fun createViewModel(): EditProfileViewModelImpl = ViewModelProvider(requireActivity(), viewModelFactory)[EditProfileViewModelImpl::class.java]

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that viewModelFactory is set before anything can
        // reach the lazy viewModel.
        FragmentInjector.inject(this)
        super.onAttach(context) // Safe to call viewModelFactory at any time after onAttach
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.isCancelable = true
        // This is null on first creation and holds the pending capture URI after recreation.
        cameraPhotoUri = savedInstanceState?.getParcelable("key_photo_uri")
        // The child FragmentManager restores a shown loading dialog by itself. This line only
        // reconnects the field to it, so it can still be dismissed.
        loadingDialog = childFragmentManager.findFragmentByTag("loading_dialog") as? TrimInfoDialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_photo_uri", cameraPhotoUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AmpPanelBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An interrupted request can return empty grantResults. Only the first entry is
            // checked, since just one permission is asked for here.
            if (grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                cameraPhotoUri = launchCamera()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            it.thumbImage.setOnClickListener { v -> onLaterClicked(v) }
            it.levelRow.firstIcon.setOnClickListener { v -> onAvatarImageClicked(v) }
            it.levelRow.secondIcon.setOnClickListener { v -> onAvatarEditClicked(v) }
            it.levelRow.firstLabel.setOnClickListener { v -> onNameEditClicked(it, v) }
            it.actionButton.setOnClickListener { v -> onSetUpClicked(it, v) }
            it.resetButton.setOnClickListener { v -> onSkipClicked(v) }
        }

        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, and cameraPhotoUri is left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PhotoIntentType.REQUEST_CHOOSE_FROM_PHOTO.value -> {
                    // A gallery result carries the chosen image in the intent data. Without it,
                    // nothing happens.
                    val imageUri: Uri = data?.data ?: return
                    viewModel.pickAvatar(requireContext(), imageUri)
                    PhotoEditFragment.newInstance(PhotoIntentType.REQUEST_CHOOSE_FROM_PHOTO).show(childFragmentManager, null)
                }

                PhotoIntentType.REQUEST_CAPTURE_PHOTO.value -> {
                    // A capture result is read from the URI stored at launch, not from the intent.
                    // If recreation lost that URI, the result is ignored.
                    val imageUri: Uri = cameraPhotoUri ?: return
                    viewModel.pickAvatar(requireContext(), imageUri)
                    PhotoEditFragment.newInstance(PhotoIntentType.REQUEST_CAPTURE_PHOTO).show(childFragmentManager, null)
                }
            }
        }
    }

    /**
     * Only the name editor's code with RESULT_OK and a non-null name extra updates the label. Any
     * other result is ignored.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_EDIT_NAME && resultCode == Activity.RESULT_OK && data != null) {
            val name: String? = data.getStringExtra("com.ixbevik.spark.menu.NameEditFragment.name")
            if (name != null) {
                binding?.levelRow?.secondLabel?.setText(name)
            }
        }
    }

    /**
     * Only the display name comes from the UI, taken from the label text. The avatar, description
     * and web URL are sent as null.
     */
    private fun buildUpdateProfileInfo(binding: AmpPanelBinding): UserUpdateProfileInfo {
        return UserUpdateProfileInfo(
            displayName = binding.levelRow.secondLabel.text.toString(),
            avatarImageContent = null,
            description = null,
            webUrl = null
        )
    }

    private fun observeViewModel() {
        // The binding is captured once. The observers are tied to viewLifecycleOwner, so they stop
        // when the view is destroyed, before this captured binding could go stale.
        val binding = this.binding ?: return

        // Observe viewState
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            state?.let { userProfileInfo ->
                Glide.with(requireContext())
                    .asDrawable()
                    .load(userProfileInfo.avatarImageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_profile_avatar_placeholder)
                    .into(binding.levelRow.firstIcon)

                // Each emission of loadState rewrites the label with the stored name.
                binding.levelRow.secondLabel.setText(userProfileInfo.displayName)
            }
        }

        // Observe saveTask
        viewModel.saveTask.observe(viewLifecycleOwner) { resultState ->
            handleUpdateState(resultState)
        }

        // Observe errorState
        viewModel.errorState.observe(viewLifecycleOwner) { bitmapState ->
            showAvatarBitmap(binding, bitmapState)
        }
    }

    /**
     * Success closes this whole dialog, and the loading dialog, as a child fragment, goes with it.
     */
    private fun handleUpdateState(userUpdateProfileState: State<*>) {
        when (userUpdateProfileState) {
            is State.Success -> {
                this.dismissAllowingStateLoss()
            }

            is State.Loading -> {
                // Any earlier loading dialog is closed before the field takes the new one; Error
                // dismisses that one.
                loadingDialog?.dismissAllowingStateLoss()
                loadingDialog = TrimInfoDialog.createWithOptionalMessage(R.layout.dialog_loading)
                loadingDialog?.show(childFragmentManager, "loading_dialog")
            }

            is State.Error -> {
                // The loading dialog is closed and the toast is shown only if the fragment is
                // still attached to an activity. The dialog stays open so the user can retry.
                loadingDialog?.dismissAllowingStateLoss()
                activity?.showGeneralToast(getString(R.string.profile_update_failed))
            }

            else -> Unit
        }
    }

    /**
     * Draws the bitmap emitted by errorState into the same avatar view that loadState fills from a
     * URL.
     */
    private fun showAvatarBitmap(binding: AmpPanelBinding, bitmap: Bitmap?) {
        Glide.with(requireContext())
            .load(bitmap)
            .centerCrop()
            .placeholder(R.drawable.ic_profile_avatar_placeholder)
            .into(binding.levelRow.firstIcon)
    }

    /**
     * Later and Skip both close without saving. They differ only in the analytics event name they
     * log.
     */
    private fun onLaterClicked(view: View) {
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.event("Later"))
        this.dismissAllowingStateLoss()
    }

    private fun onAvatarImageClicked(view: View) {
        showAvatarPicker()
    }

    private fun onAvatarEditClicked(view: View) {
        showAvatarPicker()
    }

    /**
     * The editor starts from the label's current text, is limited to NAME_MAX_LENGTH (50)
     * characters and replies to this fragment.
     */
    private fun onNameEditClicked(binding: AmpPanelBinding, view: View) {
        NameEditFragment.newInstance(
            binding.levelRow.secondLabel.text.toString(),
            this,
            NAME_MAX_LENGTH,
            NameEditFragment.Companion.From.SocialProfile
        ).show(childFragmentManager, null)
    }

    /**
     * Saving is asynchronous, and its outcome comes back through saveTask into handleUpdateState.
     */
    private fun onSetUpClicked(binding: AmpPanelBinding, view: View) {
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.event("SetUp"))
        viewModel.saveProfile(buildUpdateProfileInfo(binding))
    }

    private fun onSkipClicked(view: View) {
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.event("Skip"))
        this.dismissAllowingStateLoss()
    }

    /**
     * The handler matches the selected label against the actions list by index. Choose (0) opens
     * the gallery, capture (1) opens the camera, and remove (2) calls finish. Cancel (3) has no
     * branch and does nothing. If two labels were the same string, the earlier branch would win.
     */
    private fun showAvatarPicker() {
        val actions = listOf(
            getString(R.string.photo_action_choose),
            getString(R.string.photo_action_capture),
            getString(R.string.photo_action_remove),
            getString(R.string.photo_action_cancel)
        )
        val title = getString(R.string.photo_actions_title)
        val items = requireContext().resources.getIntArray(R.array.photo_action_types).map {
            ActionTypeResolver.actionTypeFromOrdinal(it)
        }
        PopupActions.showWithHandler(this, title, actions, items, object : PopupActions.ActionHandler {
            override fun onActionSelected(popup: PopupActions, action: String) {
                when (action) {
                    actions[0] -> {
                        launchGalleryPicker()
                    }
                    actions[1] -> {
                        if (requireContext().hasCameraPermission()) {
                            // The returned URI is kept so the REQUEST_CAPTURE_PHOTO result can
                            // find the image.
                            cameraPhotoUri = launchCamera()
                        } else {
                            // If the permission is granted, onRequestPermissionsResult launches
                            // the camera, provided the request code equals
                            // REQUEST_CAMERA_PERMISSION.
                            requestCameraPermission()
                        }
                    }
                    actions[2] -> {
                        viewModel.finish()
                    }
                }
            }
        })
    }

    /**
     * REQUEST_CAMERA_PERMISSION and REQUEST_EDIT_NAME are compared in the result callbacks.
     * NAME_MAX_LENGTH is passed to the name editor.
     */
    companion object Factory {
        private const val REQUEST_CAMERA_PERMISSION = 200
        private const val REQUEST_EDIT_NAME = 1200
        private const val NAME_MAX_LENGTH = 50

        /**
         * Takes no arguments. The dialog gets all its data from the activity-scoped view model.
         */
        fun newInstance(): EditProfileDialogFragment = EditProfileDialogFragment()
    }
}
