/*
 * Shows the user's cloud presets in a list that loads more as the user reaches the end, and
 * redraws it after purchases succeed. A hand-written factory builds MyPresetViewModel on a
 * MyPresetRepository made from the fragment's cloud, gson and billingRepository. onViewCreated
 * attaches the scroll listener, asks for the first batch, then collects billingFlow while the view
 * lives. LoadMoreScrollListener adds a footer and calls loadPresets again once the last item is
 * visible at rest. onStartPreview fetches one preset by id and reports it along with the result of
 * isPresetAvailable.
 */
package com.ixbevik.spark.architecture.view.fragment.mytonecloud

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.helpers.addFooterIfAbsent
import com.ixbevik.spark.architecture.model.data.BillingResponse
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogFragment
import com.ixbevik.spark.songdetail.MyPresetRepository
import com.ixbevik.spark.songdetail.MyPresetViewModel
import com.ixbevik.spark.evretia.dto.CloudPreset
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.json.JSONObject

@AndroidEntryPoint
class MyEvreTiaPresetFragment : BasePresetFragment() {

    /**
     * The factory ignores modelClass and always returns a MyPresetViewModel. The viewModels
     * delegate is lazy, so cloud, gson and billingRepository are read only on first access.
     */
    private val viewModel: MyPresetViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repository = MyPresetRepository(
                    cloud = cloud,
                    gson = gson,
                    billingRepository = billingRepository
                )
                return MyPresetViewModel(
                    spManager = repository,
                    cloud = cloud
                ) as T
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.rvPreset?.let { presetList ->
            presetList.addOnScrollListener(LoadMoreScrollListener(presetList))
        }
        // Requests the first batch. Later batches come from LoadMoreScrollListener calling the
        // same method.
        viewModel.loadPresets()

        // collect suspends until the view lifecycle is destroyed, which cancels this coroutine.
        viewLifecycleOwner.lifecycleScope.launch {
            billingRepository.billingFlow
                .collect(BillingResponseCollector())
        }
    }

    fun onStartPreview(preset: CloudPreset, onResult: ((Pair<Boolean, CloudPreset>) -> Unit)?) {
        // The callback overrides only onSuccess, so onResult is called only when the fetch
        // succeeds.
        cloud.getPreset(preset.id, object : PresetCallback {
            override fun onSuccess(json: JSONObject) {
                // This runs in the fragment's lifecycleScope, not the view's, so onResult runs on
                // the main thread and is skipped if the fragment is destroyed first.
                lifecycleScope.launch {
                    val cloudPreset = gson.fromJson(json.toString(), CloudPreset::class.java)
                    // The !! throws if gson yields null for the JSON.
                    onResult?.invoke(Pair(isPresetAvailable(cloudPreset!!), cloudPreset))
                }
            }
        })
    }

    // Refreshes the list once purchases have been restored or completed.
    inner class BillingResponseCollector : FlowCollector<BillingResponse> {
        /**
         * Only PurchasesSuccess triggers a full redraw; every other response is ignored.
         */
        override suspend fun emit(value: BillingResponse) {
            when (value) {
                is BillingResponse.PurchasesSuccess -> adapter.notifyDataSetChanged()
                else -> Unit
            }
        }
    }

    inner class LoadMoreScrollListener(private val presetList: RecyclerView) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Checked when scrolling stops (IDLE), whether after a drag or a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                when (val layoutManager = presetList.layoutManager) {
                    is LinearLayoutManager -> {
                        // With itemCount 20, a last visible position of 19 goes on to load, and 17
                        // returns. An empty list gives -1 (NO_POSITION) against 0 - 1, so it also
                        // loads.
                        if (layoutManager.findLastVisibleItemPosition() != layoutManager.itemCount.minus(1)) {
                            return
                        }
                    }

                    is StaggeredGridLayoutManager -> {
                        // Takes the largest entry across spans; null only when spanCount
                        // is 0.
                        val lastPosition = layoutManager
                            .findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
                            .maxOrNull()
                        if (lastPosition == null || lastPosition != layoutManager.itemCount.minus(1)) {
                            return
                        }
                    }

                    else -> throw IllegalStateException("unsupported LayoutManager type")
                }

                // load more
                adapter.addFooterIfAbsent()
                // Each qualifying scroll stop calls this again; addFooterIfAbsent keeps a single footer.
                viewModel.loadPresets()
            }
        }
    }

    /**
     * Implements both DownloadPresetListener callbacks as empty methods.
     */
    class NoOpDownloadPresetListener : DownloadPresetDialogFragment.DownloadPresetListener {
        override fun onPresetDownloaded() {
            // no op
        }

        override fun onPresetApplied() {
            // no op
        }
    }
}
