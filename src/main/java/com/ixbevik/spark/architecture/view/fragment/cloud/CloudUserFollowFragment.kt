/*
 * Shows a paged list of users tied to a profile and lets the viewer open a user's profile or
 * toggle following them. newInstance puts the profile, follow type and target type into the
 * arguments bundle and sets the dismiss callback and listener directly on the instance.
 * onViewCreated wires the adapter to the list, makes one view-model call picked from the two
 * types, then starts observing. followingState feeds paging data into the adapter, while
 * followState carries a position and followed flag that update one row and notify the
 * FollowListener.
 */
package com.ixbevik.spark.architecture.view.fragment.cloud

import app.ui.adapter.FollowListAdapter
import app.ui.adapter.LoadStateAdapter
import app.analytics.AnalyticsEvents
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.profile.UserFollowDataInfo
import com.ixbevik.spark.architecture.model.data.profile.UserProfileInfo
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.CloudUserFollowViewModel
import com.ixbevik.spark.architecture.viewmodel.tone.CloudUserFollowViewModelImpl
import com.ixbevik.spark.profile.OtherProfileFragment
import com.ixbevik.spark.profile.SelfProfileFragment
import com.ixbevik.spark.profile.UserFollowListFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.ui.binding.ListScreenBinding
import app.di.ViewModelFactory
import javax.inject.Inject
import app.viewmodel.factory.ProfileEditor

class CloudUserFollowFragment : BaseFragment() {

    /**
     * Receives one callback per follow change reported through followState, chosen by the new
     * followed flag.
     */
    interface FollowListener {
        fun onUnfollowed()
        fun onFollowed()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Exists only between onCreateView and onDestroyView; every view access goes through the
     * nullable binding and is skipped while it is null.
     */
    private var _binding: ListScreenBinding? = null
    private val binding get() = _binding
    /**
     * Set only by newInstance, so handleItemClick checks that it is initialized before calling it.
     */
    private lateinit var onDismissAction: () -> Unit
    /**
     * The cast is to a non-null type, so reading this throws if the argument is missing.
     */
    private val targetType by lazy {
        arguments?.getSerializable(ARG_TARGET_TYPE) as UserFollowListFragment.TargetType
    }

    private val followType by lazy {
        arguments?.getSerializable(ARG_FOLLOW_TYPE) as UserFollowListFragment.FollowType
    }
    private val profileInfo by lazy {
        arguments?.getParcelable<UserProfileInfo>(ARG_PROFILE_INFO)
    }

    /**
     * Scoped to this fragment, whereas profileViewModel is scoped to the activity and so resolves
     * to the same instance for any fragment of that activity asking with this factory and class.
     */
    private val cloudViewModel: CloudUserFollowViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(CloudUserFollowViewModelImpl::class.java)
    }
    private val profileViewModel: ProfileEditor by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(EditProfileViewModelImpl::class.java)
    }

    var followListener: FollowListener? = null

    /**
     * Built on first use; selfUserId is taken from the profile state at that moment, with a
     * fallback when no profile is loaded.
     */
    private val adapter by lazy {
        FollowListAdapter(
            selfUserId = profileViewModel.loadState.value?.id ?: "",
            onItemClickListener = { item -> handleItemClick(item) },
            followClickListener = { item, position -> toggleFollow(item, position) }
        )
    }

    /**
     * The logged event uses the negated flag, the state the user is switching to; the row itself
     * changes only when followState emits into handleFollowChange.
     */
    private fun toggleFollow(userFollowDataInfo: UserFollowDataInfo, position: Int) {
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.followToggleEvent(!userFollowDataInfo.followed))
        cloudViewModel.updateFollowData(userFollowDataInfo, position)
    }

    private fun handleItemClick(userFollowDataInfo: UserFollowDataInfo) {
        if (::onDismissAction.isInitialized) onDismissAction()
        // A self match opens the own-profile sheet; the profile-view event is logged only for
        // other users.
        if (isSelf(userFollowDataInfo.userId)) {
            SelfProfileFragment.newInstance().show(requireActivity().supportFragmentManager, null)
        } else {
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.profileViewEvent())
            OtherProfileFragment.newInstance(userFollowDataInfo.userId)
                .show(requireActivity().supportFragmentManager, null)
        }
    }

    private fun isSelf(userId: String): Boolean {
        // False while no profile is loaded, since a non-null id never equals null.
        return userId == profileViewModel.loadState.value?.id
    }

    private fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner so they stop with the view; values of any
        // other type are dropped by the safe casts.
        cloudViewModel.followingState.observe(viewLifecycleOwner) {
            (it as? State<*>)?.let(::handleStateChange)
        }
        cloudViewModel.followState.observe(viewLifecycleOwner) {
            @Suppress("UNCHECKED_CAST")
            (it as? Pair<Int, Boolean>)?.let(::handleFollowChange)
        }
    }

    private fun handleStateChange(it: State<*>) {
        // States other than Loading and Success leave the views unchanged.
        if (it is State.Loading) {
            binding?.contentFrame?.fadeTo()
            binding?.loadingLayout?.setGone()
            binding?.list?.setGone()
            return
        }

        if (it is State.Success<*>) {
            binding?.contentFrame?.setGone()
            binding?.loadingLayout?.setGone()
            binding?.list?.fadeTo()

            // submitData suspends while collecting the data, so it runs in a coroutine tied to the
            // view lifecycle.
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                adapter.submitData(it.data as PagingData<UserFollowDataInfo>)
            }
        }
    }

    /**
     * first is the adapter position and second the new flag; for example (3, false) marks row 3 as
     * not followed and calls onUnfollowed.
     */
    private fun handleFollowChange(it: Pair<Int, Boolean>) {
        adapter.updateFollowed(it.first, it.second)
        if (it.second) {
            followListener?.onFollowed()
        } else {
            followListener?.onUnfollowed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ListScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            // The concatenated adapter adds a footer that reflects append load state below the
            // rows.
            list.adapter = adapter.withLoadStateFooter(LoadStateAdapter())
            list.layoutManager = LinearLayoutManager(requireContext())

            adapter.addLoadStateListener {
                handleLoadState(it)
            }
        }

        // An OtherUser target without profile info, or a follow type matching neither branch,
        // starts no view-model call.
        if (targetType == UserFollowListFragment.TargetType.Self) {
            if (followType == UserFollowListFragment.FollowType.Follower) {
                cloudViewModel.clearFollows()
            } else if (followType == UserFollowListFragment.FollowType.Following) {
                cloudViewModel.refreshFollows()
            }
        } else if (targetType == UserFollowListFragment.TargetType.OtherUser) {
            profileInfo?.let {
                if (followType == UserFollowListFragment.FollowType.Follower) {
                    cloudViewModel.unfollowUser(it.id)
                } else if (followType == UserFollowListFragment.FollowType.Following) {
                    cloudViewModel.blockUser(it.id)
                }
            }
        }
        // Registered after the initial calls; LiveData hands the latest value to a new observer,
        // so values set above still reach the handlers.
        observeViewModel()
    }

    private fun handleLoadState(loadState: CombinedLoadStates) {
        // Empty list: the first page finished loading and paging reached its end without items
        if (loadState.source.refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached && adapter.itemCount < 1) {
            binding?.list?.setGone()
            binding?.contentFrame?.setGone()
            binding?.loadingLayout?.fadeTo()
            // Any other follow type keeps whatever text the views already had.
            if (followType == UserFollowListFragment.FollowType.Follower) {
                binding?.errorText?.setText(R.string.empty_followers_title)
                binding?.emptyText?.setText(R.string.empty_followers_message)
            } else if (followType == UserFollowListFragment.FollowType.Following) {
                binding?.errorText?.setText(R.string.empty_following_title)
                binding?.emptyText?.setText(R.string.empty_following_message)
            }
        } else if (loadState.source.refresh is LoadState.Loading) {
            // A source refresh in progress only reveals the content frame, leaving the other views
            // as they were.
            binding?.contentFrame?.fadeTo()
        } else {
            // Every remaining state, including a refresh error or a non-empty list, shows the list
            // and hides both placeholders.
            binding?.list?.fadeTo()
            binding?.loadingLayout?.setGone()
            binding?.contentFrame?.setGone()
        }
    }

    companion object {
        private const val ARG_PROFILE_INFO = "arg_profile_info"
        private const val ARG_FOLLOW_TYPE = "arg_follow_type"
        private const val ARG_TARGET_TYPE = "arg_target_type"

        fun newInstance(
            userProfileInfo: UserProfileInfo,
            followType: UserFollowListFragment.FollowType,
            targetType: UserFollowListFragment.TargetType,
            listener: FollowListener?,
            onDismissAction: () -> Unit,
        ): CloudUserFollowFragment {
            // The callbacks live on the instance, not in the bundle, so a fragment recreated by
            // the system from its arguments has neither.
            return CloudUserFollowFragment()
                .apply {
                    this.onDismissAction = onDismissAction
                    followListener = listener
                    arguments = Bundle().apply {
                        putParcelable(ARG_PROFILE_INFO, userProfileInfo)
                        putSerializable(ARG_FOLLOW_TYPE, followType)
                        putSerializable(ARG_TARGET_TYPE, targetType)
                    }
                }

        }
    }
}
