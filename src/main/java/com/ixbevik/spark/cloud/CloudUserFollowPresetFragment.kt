/*
 * Shows the tone cloud's following tab: presets in a bare RecyclerView filled by
 * PresetListAdapter. updateSort stores the sort and, once a view exists, asks the view model to
 * load the follow chain for the chain selected in multiSigPathModel. Index 1 means Chain2 and
 * anything else means Chain1. Results come back through getFollowerState, and only Success is
 * handed to the adapter. A download tap opens the download dialog in this fragment's child
 * fragment manager.
 */
package com.ixbevik.spark.cloud

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ViewModelFactory
import app.model.SignalPathList
import com.ixbevik.spark.Cloud
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.common.PresetItemClickAction
import com.ixbevik.spark.architecture.viewmodel.tone.CloudUserFollowViewModelImpl
import com.ixbevik.spark.evretia.dto.DordaZoType
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogFragment
import injection.FragmentInjector
import kotlinx.coroutines.launch
import ui.presets.PresetListAdapter

/** The tone cloud's following tab: the presets of the users the signed-in user follows, paged, in the chosen sort. */
class CloudUserFollowPresetFragment : Fragment() {

    /**
     * Must be set before the view is created; viewModel reads it on first use.
     */
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * updateSort reads selectedIndex from it to choose the chain.
     */
    lateinit var multiSigPathModel: SignalPathList

    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[CloudUserFollowViewModelImpl::class.java] }

    /**
     * Starts from Cloud.sortKey as read when the fragment is built. A null passed to updateSort
     * keeps the current value.
     */
    private var sorting: String = Cloud.sortKey

    /**
     * Only Download actions do anything; every other click action is ignored.
     */
    private val adapter = PresetListAdapter { preset, action, _ ->
        if (action is PresetItemClickAction.Download) {
            // Both listener callbacks do nothing, so applying or downloading does not change this
            // list.
            DownloadPresetDialogFragment.newInstance(preset.presetInfo, object : DownloadPresetDialogFragment.DownloadPresetListener {
                override fun onPresetApplied() {}
                override fun onPresetDownloaded() {}
            }, true).show(childFragmentManager, DownloadPresetDialogFragment::class.java.simpleName)
        }
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach, so the injected fields are set before the view methods use
        // them.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading and Error states are ignored; the list keeps whatever it last showed.
        viewModel.getFollowerState().observe(viewLifecycleOwner) { state ->
            if (state is State.Success) {
                // Launched on the view's lifecycle scope, so the submission is cancelled along
                // with the view.
                viewLifecycleOwner.lifecycleScope.launch { adapter.submitData(state.data) }
            }
        }
        // The first load uses the stored sort. A sort passed to updateSort before the view existed
        // is applied here.
        updateSort(sorting)
    }

    /** Reloads the list in [sort] (a PGEvreTia.Sorting value) for the chain being edited. */
    fun updateSort(sort: String?) {
        // Example: with sorting "a", updateSort(null) reloads with "a", and updateSort("b") stores
        // "b" and reloads with "b".
        sorting = sort ?: sorting
        // Before onViewCreated only the sort is stored; the load waits for a view.
        if (view != null) {
            viewModel.loadFollowChain(sorting, if (multiSigPathModel.selectedIndex == 1) DordaZoType.Chain2 else DordaZoType.Chain1)
        }
    }
}
