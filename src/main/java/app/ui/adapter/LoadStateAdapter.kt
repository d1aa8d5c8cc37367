/*
 * Supplies load-state rows for paged lists by creating a LoadStateViewHolder and passing it each
 * new LoadState.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.paging.LoadState

class LoadStateAdapter : androidx.paging.LoadStateAdapter<LoadStateViewHolder>() {
    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) =
        holder.bindLoadState(loadState)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): LoadStateViewHolder = LoadStateViewHolder(parent)
}
