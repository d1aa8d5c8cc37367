/*
 * Shows a paged list of users found for a keyword, where each row can open a profile or follow and
 * unfollow that user. setKeyword stores the keyword and asks the fragment-scoped view model to
 * search. Its followingState drives the view states and hands the PagingData to the adapter, whose
 * load-state listener then picks between the empty, loading and list views. A follow tap goes to
 * updateFollowData, and the (position, followed) pair that comes back on followState updates that
 * row. When the activity-scoped profile loads, the current keyword is searched again with the new
 * self id.
 */
package com.ixbevik.spark.architecture.view.fragment.cloud

import app.ui.adapter.FollowListAdapter
import app.ui.adapter.LoadStateAdapter
import app.analytics.AnalyticsEvents
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.ixbevik.spark.MainActivity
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
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.ui.binding.ListScreenBinding
import app.di.ViewModelFactory
import host.SongDetailHost
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.launch
import app.viewmodel.factory.ProfileEditor

class SearchUserFollowFragment : BaseFragment(), SongDetailHost {

    /**
     * Must be assigned before either lazy view model is first read; onViewCreated reads both
     * through the adapter, and setKeyword reads cloudViewModel.
     */
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to this fragment, so the search results live and die with it.
     */
    private val cloudViewModel: CloudUserFollowViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(CloudUserFollowViewModelImpl::class.java)
    }

    private val profileViewModel: ProfileEditor by lazy {
        // Scoped to the activity, so this fragment shares the loaded profile with others in the
        // same activity.
        ViewModelProvider(requireActivity(), viewModelFactory).get(EditProfileViewModelImpl::class.java)
    }

    private val userFollowAdapter: FollowListAdapter by lazy {
        // The self id is read once, when the adapter is first created, and is empty if the profile
        // has not loaded yet; handleProfileLoaded later replaces it through selfUserId.
        FollowListAdapter(
            profileViewModel.loadState.value?.id ?: "",
            { showUserProfile(it) },
            { item, position -> toggleFollow(item, position) }
        )
    }

    private var binding: ListScreenBinding? = null

    /**
     * Set when the profile loads and cleared after the next Success submit, forcing every row to
     * rebind with the new selfUserId.
     */
    private var refreshList = false
    private var keyword: String? = null

    lateinit var cloud: PGEvreTia

    private fun toggleFollow(userInfo: UserFollowDataInfo, position: Int) {
        // A logged-out user gets the sign-in prompt instead; the analytics event records the new
        // state, the opposite of the row's current followed flag.
        if (cloud.isLoggedIn) {
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.factory.followEvent(!userInfo.followed)
            )
            cloudViewModel.updateFollowData(userInfo, position)
        } else {
            cloud.showSignIn(this, message = "")
        }
    }

    private fun showUserProfile(userInfo: UserFollowDataInfo) {
        // If the profile has not loaded, the id is null, no user id matches, and the other-profile
        // screen opens.
        if (isCurrentUser(userInfo.userId)) {
            SelfProfileFragment.Factory.newInstance().show(requireActivity().supportFragmentManager, null)
        } else {
            AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.viewProfileEvent())
            OtherProfileFragment.Factory.newInstance(userInfo.userId).show(requireActivity().supportFragmentManager, null)
        }
    }

    private fun observeViewModels() {
        // Null emissions are ignored, and State types other than Loading and Success leave the
        // views unchanged.
        cloudViewModel.followingState.observe(viewLifecycleOwner, stateObserver@{ data ->
            if (data == null) {
                return@stateObserver
            }
            when (data) {
                is State.Loading -> {
                    binding?.contentFrame?.fadeTo()
                    binding?.loadingLayout?.setGone()
                    binding?.list?.setGone()
                }
                is State.Success<*> -> {
                    binding?.contentFrame?.setGone()
                    binding?.loadingLayout?.setGone()
                    binding?.list?.fadeTo()
                    // Launched in the view's lifecycle scope, so submitting stops when the view is
                    // destroyed.
                    viewLifecycleOwner.lifecycleScope.launch {
                        @Suppress("UNCHECKED_CAST")
                        userFollowAdapter.submitData(data.data as PagingData<UserFollowDataInfo>)
                        if (refreshList) {
                            userFollowAdapter.notifyDataSetChanged()
                            refreshList = false
                        }
                    }
                }
            }
        })
        // Each emission carries a row position and a followed flag for the adapter.
        cloudViewModel.followState.observe(viewLifecycleOwner) { pair ->
            @Suppress("UNCHECKED_CAST")
            updateFollowState(pair as Pair<Int, Boolean>)
        }
        profileViewModel.loadState.observe(viewLifecycleOwner) { profileInfo ->
            handleProfileLoaded(profileInfo)
        }
    }

    private fun updateFollowState(pair: Pair<Int, Boolean>) {
        userFollowAdapter.updateFollowed(pair.first, pair.second)
    }

    private fun handleProfileLoaded(profileInfo: UserProfileInfo?) {
        val currentKeyword = keyword
        // Before any keyword is set, a profile load only changes nothing; afterwards it runs the
        // same search again.
        if (currentKeyword != null) {
            refreshList = true
            userFollowAdapter.selfUserId = profileInfo?.id ?: ""
            cloudViewModel.followUser(currentKeyword)
        }
    }

    private fun isCurrentUser(userId: String): Boolean {
        return userId == profileViewModel.loadState.value?.id
    }

    // Shows the empty view when loading finished without any result, the progress while loading, the list otherwise
    private fun handleLoadState(loadState: CombinedLoadStates) {
        // The empty case needs all three: refresh done, append at its end and zero items, e.g. a
        // keyword with no matches shows loadingLayout and hides the list.
        if (loadState.source.refresh is LoadState.NotLoading
            && loadState.append.endOfPaginationReached
            && userFollowAdapter.itemCount < 1
        ) {
            binding?.contentFrame?.setGone()
            binding?.list?.setGone()
            binding?.loadingLayout?.fadeTo()
        }
        else if (loadState.source.refresh is LoadState.Loading) {
            binding?.contentFrame?.fadeTo()
        }
        else {
            binding?.list?.fadeTo()
            binding?.loadingLayout?.setGone()
            binding?.contentFrame?.setGone()
        }
    }

    companion object {
        fun newInstance(): SearchUserFollowFragment = SearchUserFollowFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ListScreenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every later use goes through binding?., so callbacks arriving after the view is gone do
        // nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { currentBinding ->
            currentBinding.list.apply {
                // The footer adapter shows the append load state below the rows.
                adapter = userFollowAdapter.withLoadStateFooter(LoadStateAdapter())
                layoutManager = LinearLayoutManager(requireContext())
            }

            userFollowAdapter.addLoadStateListener {
                handleLoadState(it)
            }
        }

        observeViewModels()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded only when resultCode is 1 and a keyword has already been set.
        if (resultCode == 1 && keyword != null) {
            MainActivity.instance.handleActivityResult(requestCode, resultCode, data)
        }
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
        // The first call creates the view model lazily, so viewModelFactory must be set and the
        // fragment attached before this runs.
        cloudViewModel.followUser(keyword)
    }
}
