/*
 * Shows the songs of one migration playlist in a list with a progress indicator, and hands a
 * tapped song to the view model's saveSong. newInstance packs the playlist and the platform label
 * into the arguments, and onViewCreated reads them back. It wires the list, starts observing
 * playlistState and only then asks the view model to load the playlist. The view model and the
 * adapter are both lazy and both depend on viewModelFactory, which injection in onCreate fills.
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
import app.multitype.MultiTypeAdapter
import app.ui.binding.ListLoadingBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.view.widget.menu.MigrationPlaylistInfo
import com.ixbevik.spark.architecture.view.widget.menu.MigrationSongAdapter
import com.ixbevik.spark.architecture.viewmodel.menu.PlaylistsMigrationViewModelImpl
import injection.FragmentInjector
import javax.inject.Inject

/** The songs of one playlist to migrate, from the music platform it names; a tap saves a song. */
class SavedSongsMigrationFragment : Fragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var binding: ListLoadingBinding
    /**
     * Lazy, so the factory is read only after onCreate has injected it; touching viewModel before
     * that throws, because viewModelFactory is an unset lateinit.
     */
    private val viewModel: PlaylistsMigrationViewModelImpl by lazy {
        ViewModelProvider(this, viewModelFactory)[PlaylistsMigrationViewModelImpl::class.java]
    }
    /**
     * Each song row calls viewModel.saveSong, so building the adapter also creates the view model.
     */
    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter(layoutInflater, MigrationSongAdapter(viewModel::saveSong)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which uses viewModel and adapter and so needs the
        // factory.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a playlist argument the screen stays blank: no title, no list, no load.
        val info = requireArguments().getParcelable<MigrationPlaylistInfo>(ARG_PLAYLIST) ?: return
        binding.title.text = requireArguments().getString(ARG_PLATFORM)
        // Tapping the title goes back one step on the parent's back stack.
        binding.title.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // The progress bar shows only while Loading. Success replaces the rows with state.data,
        // and Error shows a toast. Any other state only hides the progress bar.
        viewModel.playlistState.observe(viewLifecycleOwner) { state ->
            binding.progress.visibility = if (state is State.Loading) View.VISIBLE else View.GONE
            when (state) {
                is State.Success -> adapter.updateItems(state.data)
                is State.Error -> activity?.showGeneralToast(getString(R.string.D1))
                else -> Unit
            }
        }
        // Called after the observer is attached, so the Loading state and the result reach the
        // screen.
        viewModel.loadPlaylist(info)
    }

    companion object {
        private const val ARG_PLAYLIST = "arg_playlist"
        private const val ARG_PLATFORM = "arg_music_platform"

        /**
         * Data goes into arguments rather than fields because fragment arguments survive
         * recreation, and onViewCreated reads them from there.
         */
        fun newInstance(info: MigrationPlaylistInfo, musicPlatform: String) = SavedSongsMigrationFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_PLAYLIST, info)
                putString(ARG_PLATFORM, musicPlatform)
            }
        }
    }
}
