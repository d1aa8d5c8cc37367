/*
 * Shows the playlists available for migration from a view model and switches between a progress
 * bar and the list according to each State. A tapped entry opens SavedSongsMigrationFragment.
 * Injection in onCreate must come before anything touches the lazy viewModel, because
 * createViewModel needs viewModelFactory. onViewCreated attaches a view-scoped observer and then
 * asks for a reload. setUserVisibleHint reloads again whenever the fragment becomes visible while
 * its view exists.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.ViewModelFactory
import injection.FragmentInjector
import app.menu.MigrationPlaylistBinder
import app.multitype.MultiTypeAdapter
import app.ui.binding.ListLoadingBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.view.widget.menu.MigrationPlaylistInfo
import com.ixbevik.spark.architecture.viewmodel.menu.PlaylistsMigrationViewModelImpl
import com.ixbevik.spark.utilities.addFragment
import javax.inject.Inject

class PlaylistsMigrationFragment: Fragment() {

    companion object Factory {
        fun create(): PlaylistsMigrationFragment =
            PlaylistsMigrationFragment()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var binding: ListLoadingBinding
    /**
     * Built on first access, which first happens in onViewCreated, after onCreate has injected the
     * factory.
     */
    private val viewModel: PlaylistsMigrationViewModelImpl by lazy { createViewModel() }
    private val adapter: MultiTypeAdapter by lazy { createAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.imageView.setOnClickListener(null)
        // The adapter is held by the fragment and outlives the view, so it is detached to keep the
        // destroyed RecyclerView from staying linked to it.
        binding.recyclerView.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageView.visibility = View.GONE
        // The title view acts as the back control here, since the image view is hidden.
        binding.title.setOnClickListener(::onBackClick)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // The observer is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and added again on each new view; null states are skipped.
        viewModel.playlistsState.observe(viewLifecycleOwner) { state ->
            if(state != null){
                renderState(state)
            }
        }
        // Runs after the observer is attached, so every view creation asks for fresh data.
        viewModel.reloadPlaylists()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Skips reloading while no view exists; in that case the next onViewCreated does the load
        // anyway.
        if(isVisibleToUser && view != null){
            viewModel.reloadPlaylists()
        }
    }

    @Suppress("unchecked_cast")
    private fun renderState(state: State<*>){
        // On Loading, the list is hidden and the progress bar is shown. On Error, only the
        // progress bar is hidden, so after Loading the list stays hidden and only the toast
        // appears. Other states change nothing.
        when(state) {
            is State.Success -> {
                binding.progress.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE

                // The data is cast without a check, which is why the unchecked warning is
                // suppressed above.
                adapter.updateItems(state.data as List<MigrationPlaylistInfo>)
            }
            is State.Loading -> {
                binding.progress.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }
            is State.Error -> {
                binding.progress.visibility = View.GONE
                activity?.showGeneralToast(getString(R.string.D1))
            }
            else -> Unit
        }
    }

    private fun createAdapter(): MultiTypeAdapter =
        MultiTypeAdapter(layoutInflater, MigrationPlaylistBinder(::onMigrationItemClick))

    private fun onMigrationItemClick(info: MigrationPlaylistInfo) {
        this.openMigrationDetails(info)
    }

    private fun openMigrationDetails(info: MigrationPlaylistInfo){
        // The label depends only on isSpotify; any entry with it false gets the second name.
        val musicPlatform = if (info.isSpotify) "Spotify" else "Apple Music"

        activity?.let {
            val fragment = SavedSongsMigrationFragment.newInstance(info, musicPlatform)
            it.addFragment(MenuListFragment.containerId(), this, fragment)
        }
    }

    private fun createViewModel(): PlaylistsMigrationViewModelImpl {

        // Scoped to this fragment, so the same view model instance is kept across view recreation
        // and configuration changes while the fragment stays alive.
        return ViewModelProvider(this, viewModelFactory)[PlaylistsMigrationViewModelImpl::class.java]
    }

    private fun onBackClick(view: View) {
        activity?.let {
            it.supportFragmentManager?.popBackStack()
        }
    }
}
