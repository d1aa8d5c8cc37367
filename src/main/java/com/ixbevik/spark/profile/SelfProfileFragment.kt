/*
 * Shows the signed-in user's own profile on the shared profile screen. Its editor view model is
 * scoped to the activity and supplies three streams, each observed for the view's lifecycle:
 * loaded profile data to bind, a task state that signs the user out on success, and image URIs
 * shared to an Instagram story. setupSubclassViews asks the view model to refresh,
 * bindProfileExtras wires the follower and following lists, and preset actions are logged as
 * self-profile analytics events.
 */
package com.ixbevik.spark.profile

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsEvents
import app.helpers.shareToInstagramStory
import app.viewmodel.factory.ProfileEditor
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl
import com.ixbevik.spark.profile.UserFollowListFragment.FollowType
import com.ixbevik.spark.profile.UserFollowListFragment.TargetType
import com.ixbevik.spark.utilities.AnalyticsDispatcher

class SelfProfileFragment : UserProfileFragment() {
    companion object Factory {
        fun newInstance(): SelfProfileFragment = SelfProfileFragment()
    }

    /**
     * Lazy, so the first access must come after the fragment is attached to an activity.
     */
    private val viewModel: ProfileEditor by lazy { createViewModel() }

    // Shared with the activity so the edit screen sees the same profile state.
    private fun createViewModel() =
        ViewModelProvider(requireActivity(), viewModelFactory).get(EditProfileViewModelImpl::class.java)

    private fun onDeleteStateChanged(deleteUserProfileState: State<*>) {
        // Only Success signs the user out; every other state is ignored.
        if (deleteUserProfileState is State.Success) {
            cloud.signOut()
        }
    }

    private fun openImage(uri: Uri) {
        // Passes null as the helper's second argument.
        requireActivity().shareToInstagramStory(uri, null)
    }

    private fun onFollowersClicked(info: UserProfileInfo, view: View) {
        // TargetType.Self opens the lists for the signed-in user, where the other profile passes
        // TargetType.OtherUser.
        UserFollowListFragment.newInstance(info, FollowType.Follower, TargetType.Self).show(childFragmentManager, null)
    }

    private fun onFollowingClicked(info: UserProfileInfo, view: View) {
        UserFollowListFragment.newInstance(info, FollowType.Following, TargetType.Self).show(childFragmentManager, null)
    }

    override fun setupSubclassViews() {
        // The refreshed profile comes back through loadState, which observePresetState binds.
        viewModel.refreshProfile()
    }

    override fun observePresetState() {
        super.observePresetState()
        viewModel.loadState.observe(
            viewLifecycleOwner,
            object : Observer<UserProfileInfo?> {
                override fun onChanged(t: UserProfileInfo?) {
                    // Null values are skipped, so a null never clears the profile bound here.
                    if (t != null) {
                        bindUserProfile(t)
                    }
                }
            }
        )
        // avatarTask states go to onDeleteStateChanged, so any Success on this stream signs the
        // user out.
        viewModel.avatarTask.observe(
            viewLifecycleOwner,
            Observer(this::onDeleteStateChanged)
        )
        // Runs once the first two observers are registered, before any data arrives.
        selfProfileBinding.progressBar.fadeTo()
        // Each URI that profileState emits goes straight to openImage and is shared.
        viewModel.profileState.observe(
            viewLifecycleOwner,
            Observer(this::openImage)
        )
    }

    override fun refreshPresets() {
        // Unlike the other profile's version, no user id is passed, only dordaZoType.
        profilePresetViewModel.onChainTypeChanged(dordaZoType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the same button that handles follow clicks on another user's profile; here only
        // its gone state is set.
        selfProfileBinding.button2.setGone(false)
    }

    override fun onPresetDeleteRequested() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.selfProfilePresetEvent("Delete")
        )
    }

    override fun onDownloadCompleted() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.selfProfilePresetEvent("Download")
        )
    }

    override fun onPresetEditRequested() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.selfProfilePresetEvent("Edit")
        )
    }

    override fun onPresetLiked() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.selfProfilePresetEvent("Like")
        )
    }

    override fun onPreviewStarted() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.selfProfilePresetEvent("Preview")
        )
    }

    override fun onSharePreparing() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.selfProfilePresetEvent("Share")
        )
    }

    /**
     * Website opens are not logged for the own profile.
     */
    override fun onWebsiteOpened() = Unit

    override fun bindProfileExtras(userProfileInfo: UserProfileInfo) {
        selfProfileBinding.run {
            // The listeners capture this profile, so rebinding replaces them with ones that use
            // the latest profile.
            layout1.setOnClickListener { onFollowersClicked(userProfileInfo, it) }
            layout2.setOnClickListener { onFollowingClicked(userProfileInfo, it) }
        }
    }
}
