/*
 * Shows a song's chord segments as a list and offers a dialog of the distinct chords. Every view
 * state comes from one LiveData on the song detail view model. That view model is obtained through
 * the parent fragment's ViewModelProvider, so both fragments share one instance. Each state
 * switches the spinner, status text, list or footer, and UpdateChordInfoState rebuilds the list.
 * The chords on screen are kept in chords so that the footer's dialog can be built from them.
 */
package com.ixbevik.spark.songdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ellatix.ChordSegment
import app.multitype.MultiTypeAdapter
import app.ui.binding.RecyclerPanelBinding2
import app.di.ViewModelFactory
import base.BaseFragment
import com.ixbevik.spark.R
import javax.inject.Inject

/**
 * The song detail screen's first page: the chords found in the song, in playing order, from the
 * song detail view model that the parent screen shares. While the analysis runs the spinner shows
 * with its message; an error shows its message. The footer opens every chord of the song at once
 * (ChordListDialog).
 */
class ChordProgressionFragment : BaseFragment() {

    /**
     * Must be injected before songDetailViewModel is first read, which happens in onViewCreated.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var binding: RecyclerPanelBinding2
    private var chords: List<ChordDisplayItem> = emptyList()

    /** Scoped to the song detail screen, which loads the song into it. */
    private val songDetailViewModel: SongDetailViewModel by lazy {
        // requireParentFragment throws IllegalStateException when this fragment is not nested in
        // another.
        ViewModelProvider(requireParentFragment(), viewModelFactory).get(SongDetailViewModelImpl::class.java)
    }

    private val chordAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(layoutInflater, ChordItemBinder(onItemClicked = { }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chord_progression, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.primaryList.adapter = chordAdapter
        binding.footerView.setOnClickListener { showAllChords() }
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed, and a
        // recreated view receives the latest state again.
        songDetailViewModel.errorLiveData.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is SongDetailViewModel.ViewState.ProgressState -> {
                    binding.progressBar.visibility = if (state.shouldShow) View.VISIBLE else View.GONE
                    binding.statusView.text = state.message
                    binding.statusView.visibility = if (state.shouldShow) View.VISIBLE else View.GONE
                }
                is SongDetailViewModel.ViewState.ErrorState -> {
                    binding.statusView.text = state.message
                    binding.statusView.visibility = View.VISIBLE
                }
                is SongDetailViewModel.ViewState.UpdateChordInfoState -> showChords(state.chordInfoList)
                is SongDetailViewModel.ViewState.ShowChordListState ->
                    binding.primaryList.visibility = if (state.shouldShow) View.VISIBLE else View.GONE
                is SongDetailViewModel.ViewState.ShowAllChordsState ->
                    binding.footerView.visibility = if (state.shouldShow) View.VISIBLE else View.GONE
                // A null state leaves the views as they are.
                null -> Unit
            }
        })
    }

    private fun showChords(segments: List<ChordSegment>) {
        // Each segment becomes one unselected item with no chord shape; order and repeats are
        // kept.
        chords = segments.map { ChordDisplayItem(it.chordName, null, false) }
        chordAdapter.updateItems(chords)
    }

    private fun showAllChords() {
        // distinctBy keeps the first item of each name, so C, G, C, Am become C, G, Am; the list
        // is wrapped in an ArrayList because putParcelableArrayList takes one.
        val distinct = ArrayList(chords.distinctBy { it.chordName })
        ChordListDialog().apply {
            arguments = Bundle().apply { putParcelableArrayList("bundle_key_chord_list", distinct) }
        }.show(childFragmentManager, "ChordList")
    }

    companion object {
        fun newInstance(): ChordProgressionFragment = ChordProgressionFragment()
    }
}
