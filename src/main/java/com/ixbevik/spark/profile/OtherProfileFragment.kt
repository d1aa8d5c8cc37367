/*
 * Shows another user's profile on the shared profile screen, for a user id passed in the fragment
 * arguments. newInstance stores the id in the arguments bundle, and the lazily read userId then
 * feeds the view model, the preset refresh and the follow action. Each followState value is
 * observed for the view's lifecycle and bound to the profile. bindProfileExtras wires the follower
 * and following lists and styles the follow button from the profile's followed flag. Preset
 * actions are logged as analytics events tagged for other profiles.
 */
package com.ixbevik.spark.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsEvents
import app.viewmodel.factory.FollowStateView
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setInvisible
import com.ixbevik.spark.architecture.extension.styleButton
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.viewmodel.profile.OtherProfileViewModelImpl
import com.ixbevik.spark.profile.UserFollowListFragment.FollowType
import com.ixbevik.spark.profile.UserFollowListFragment.TargetType
import com.ixbevik.spark.utilities.AnalyticsDispatcher

class OtherProfileFragment : UserProfileFragment() {
    companion object Factory {
        private const val ARG_USER_ID = "arg_user_id"

        /**
         * Use this instead of the constructor so the user id lives in the arguments bundle, which
         * the system restores when it recreates the fragment.
         */
        fun newInstance(userId: String): OtherProfileFragment =
            OtherProfileFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_USER_ID, userId)
                }
            }
    }

    /**
     * Read once on first access, so the arguments must already be set, as newInstance does.
     */
    private val userId: String by lazy(::readUserId)
    /**
     * Created on first access, so it must not be touched before the fragment is attached; it is
     * scoped to this fragment rather than to the activity.
     */
    private val viewModel: FollowStateView by lazy { createViewModel() }

    /**
     * A missing argument gives an empty string instead of null, so userId is never null.
     */
    private fun readUserId(): String = arguments?.getString(ARG_USER_ID).orEmpty()

    private fun createViewModel() =
        ViewModelProvider(this, viewModelFactory).get(OtherProfileViewModelImpl::class.java)

    private fun onProfileLoaded(info: UserProfileInfo) {
        bindUserProfile(info)
    }

    // Following requires a signed-in user; otherwise the login flow is started.
    private fun onFollowClicked(view: View) {
        if (cloud.isLoggedIn) {
            val info = viewModel.followState.value
            // The flag is true only when a follow state is loaded and reports not followed:
            // followed=false gives true, while a null state or followed=true gives false.
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.generateFollowUserEvent(info != null && !info.followed)
            )
            // The user id is handed to the view model through setBio; no local state changes here.
            viewModel.setBio(userId)
        } else {
            cloud.showSignIn(this, message = "")
        }
    }

    private fun onFollowersClicked(info: UserProfileInfo, view: View) {
        val factory = UserFollowListFragment
        val followType = FollowType.Follower
        val targetType = TargetType.OtherUser

        // Shown through the child fragment manager with no tag; the profile passed in is the one
        // captured when the listener was set.
        factory.newInstance(
                info,
                followType,
                targetType
                ).show(childFragmentManager, null)
    }

    private fun onFollowingClicked(info: UserProfileInfo, view: View) {
        UserFollowListFragment.newInstance(
            info,
            FollowType.Following,
            TargetType.OtherUser

        ).show(childFragmentManager, null)
    }

    override fun setupSubclassViews() {
        // Also re-run from onFragmentResult, so each call asks the view model again for the same
        // user id.
        viewModel.setDisplayName(userId)
    }

    override fun observePresetState() {
        super.observePresetState()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not get duplicate callbacks.
        viewModel.followState.observe(
            viewLifecycleOwner,
            object : Observer<UserProfileInfo> {
                override fun onChanged(t: UserProfileInfo) {
                    onProfileLoaded(t)
                }
            }
        )
        // Runs as soon as the observer is registered, not when the first value arrives.
        selfProfileBinding.progressBar.fadeTo()
    }

    override fun refreshPresets() {
        profilePresetViewModel.onChainSelected(userId, dordaZoType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called first so selfProfileBinding is ready before its views are changed.
        super.onViewCreated(view, savedInstanceState)
        selfProfileBinding.run {
            imageView4.setInvisible(false)
            button1.setInvisible(false)
            // Follow clicks are handled only on this screen; the own profile does not set this
            // listener.
            button2.setOnClickListener(::onFollowClicked)
        }
    }

    override fun onPresetDeleteRequested() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.otherProfilePresetEvent("Delete")
        )
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 1 reloads; any other code is ignored, and data is never read.
        if (resultCode == 1) {
            setupSubclassViews()
        }
    }

    override fun onDownloadCompleted() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.otherProfilePresetEvent("Download")
        )
    }

    override fun onPresetEditRequested() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.otherProfilePresetEvent("Edit")
        )
    }

    override fun onPresetLiked() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.otherProfilePresetEvent("Like")
        )
    }

    override fun onPreviewStarted() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.otherProfilePresetEvent("Preview")
        )
    }

    override fun onSharePreparing() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.otherProfilePresetEvent("Share")
        )
    }

    override fun onWebsiteOpened() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.websiteOpenedEvent()
        )
    }

    override fun bindProfileExtras(userProfileInfo: UserProfileInfo) {
        selfProfileBinding.run {
            // The listeners capture this profile, so each rebind replaces them with ones that use
            // the latest profile.
            layout1.setOnClickListener { onFollowersClicked(userProfileInfo, it) }
            layout2.setOnClickListener { onFollowingClicked(userProfileInfo, it) }
            button2.fadeTo(false)
            // isNonfill is true exactly when the profile is already followed.
            button2.styleButton(
                isNonfill = userProfileInfo.followed,
                context = requireContext()
            )
        }
    }
}
