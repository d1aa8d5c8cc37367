/*
 * Shows a full-screen dialog with two tabbed pages: one lists a user's followers and one lists the
 * accounts the user follows. Both pages are built from a profile passed in through the arguments.
 * The companion's newInstance packs the profile, the starting tab choice and a target type into
 * the argument bundle, and lazy properties read them back on first use. onViewCreated builds the
 * tab titles from the profile's counts, gives each tab a CloudUserFollowFragment page and opens
 * the tab that matches the follow type. Follow and unfollow events from the following page go
 * through updateFollowCount, which changes the stored count and rewrites that tab's title.
 */
package com.ixbevik.spark.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.TabPagerBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.view.fragment.cloud.CloudUserFollowFragment
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl
import app.di.ViewModelFactory
import app.viewmodel.factory.ProfileEditor
import injection.FragmentInjector
import ui.presets.TitledFragmentPagerAdapter
import app.splash.FullscreenDialogFragment

class UserFollowListFragment : FullscreenDialogFragment() {

    private lateinit var followListBinding: TabPagerBinding

    /**
     * Lazy so the factory is not needed until first use, which is only inside updateFollowCount,
     * after onAttach has injected viewModelFactory.
     */
    private val viewModel: ProfileEditor by lazy { createViewModel() }
    /**
     * Read once and cached, and updateFollowCount changes this same object in place, so its
     * followingCount stays in step with the second tab's title.
     */
    private val profileInfo: UserProfileInfo? by lazy { readProfileInfo() }
    private val followType: FollowType by lazy { readFollowType() }
    private val targetType: TargetType by lazy { readTargetType() }

    private var pagerAdapter: TitledFragmentPagerAdapter? = null

    lateinit var viewModelFactory: ViewModelFactory

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that viewModelFactory is already set before
        // anything can resolve the view model.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets a back press cancel the dialog, in addition to the close icon.
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        followListBinding = TabPagerBinding.inflate(layoutInflater, container, false)
        return followListBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        followListBinding.apply {
            iconImage.setOnClickListener {
                dismiss()
            }

            // With no profile in the arguments, no title is set and the pager is never built, so
            // only the close icon works.
            profileInfo?.let {
                titleText.text = it.displayName

                // The tab order here sets the indices used later: 0 is followers and 1 is
                // following, the same order as the two pages below.
                val tabSet = arrayOf(
                        "${it.followerCount} ${getString(R.string.followers)}",
                        "${it.followingCount} ${getString(R.string.following)}"
                )
                // Only the following page gets a listener, so only follows and unfollows made
                // there change the shown count; each page's trailing callback dismisses this
                // dialog.
                val fragmentSet = arrayOf<Fragment>(
                        CloudUserFollowFragment.newInstance(
                                it,
                                FollowType.Follower,
                                targetType,
                                null
                        ) {
                            dismiss()
                        },
                        CloudUserFollowFragment.newInstance(
                                it,
                                FollowType.Following,
                                targetType,
                                object : CloudUserFollowFragment.FollowListener {
                                    override fun onUnfollowed() {
                                        updateFollowCount(-1)
                                    }

                                    override fun onFollowed() {
                                        updateFollowCount(1)
                                    }
                                }
                        ) {
                            dismiss()
                        }
                )
                pagerAdapter = TitledFragmentPagerAdapter(tabSet, fragmentSet, childFragmentManager)

                viewPager.adapter = pagerAdapter
                tabLayout.setupWithViewPager(viewPager)

                // Any value other than Follower, which here means Following, opens the second tab.
                if (followType == FollowType.Follower) {
                    tabLayout.getTabAt(0)?.select()
                } else {
                    tabLayout.getTabAt(1)?.select()
                }
            }
        }
    }

    /**
     * Expects arguments built by newInstance, which always stores both enums; if a key is missing,
     * the non-null cast fails.
     */
    private fun readFollowType() =
            arguments?.getSerializable(ARGUMENT_FOLLOW_TYPE) as FollowType

    private fun readTargetType() =
            arguments?.getSerializable(ARGUMENT_TARGET_TYPE) as TargetType

    private fun readProfileInfo() = arguments?.run {
        getParcelable<UserProfileInfo>(ARGUMENT_PROFILE_INFO)
    }

    private fun createViewModel() =
            ViewModelProvider(requireActivity(), viewModelFactory)
                    .get(EditProfileViewModelImpl::class.java)

    // Applies a follow/unfollow change to the following count and refreshes the second tab title
    private fun updateFollowCount(diff: Int) {
        // Example: a followingCount of 10 and a diff of -1 give 9, and tab 1 then reads "9"
        // followed by the following label. The same diff is passed unchanged to setTabIndex.
        if (profileInfo != null) {
            profileInfo?.let {
                viewModel.setTabIndex(diff)

                it.followingCount += diff

                followListBinding.tabLayout.getTabAt(1)?.apply {
                    text = "${it.followingCount} ${getString(R.string.following)}"
                }
            }
        }
    }

    enum class FollowType {
        Follower,
        Following
    }

    /**
     * Passed unchanged to both pages; nothing in this fragment branches on it.
     */
    enum class TargetType {
        Self,
        OtherUser
    }

    /**
     * These keys are shared by newInstance and the read functions; changing a key on only one side
     * would make the lazy reads fail.
     */
    companion object {
        private const val ARGUMENT_PROFILE_INFO = "arg_profile_info"
        private const val ARGUMENT_FOLLOW_TYPE = "arg_follow_type"
        private const val ARGUMENT_TARGET_TYPE = "arg_target_type"

        fun newInstance(
                userProfileInfo: UserProfileInfo,
                followType: FollowType,
                targetType: TargetType
        ): UserFollowListFragment {
            return UserFollowListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGUMENT_PROFILE_INFO, userProfileInfo)
                    putSerializable(ARGUMENT_FOLLOW_TYPE, followType)
                    putSerializable(ARGUMENT_TARGET_TYPE, targetType)
                }
            }
        }
    }
}
