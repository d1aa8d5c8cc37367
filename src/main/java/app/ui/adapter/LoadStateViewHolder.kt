/*
 * Shows a progress spinner in its own inflated row while a paging load runs and hides it for any
 * other load state.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R
import app.ui.binding.ProgressBinding

class LoadStateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.d4, parent, false)) {
    private val binding = ProgressBinding.bind(itemView)
    private val loadingProgress: ProgressBar = binding.progressBar

    fun bindLoadState(loadState: LoadState) {
        // Only LoadState.Loading shows the spinner; NotLoading and Error both map to GONE, so no
        // spinner is left after a failed load.
        loadingProgress.visibility = when (loadState) {
            is LoadState.Loading -> View.VISIBLE
            else -> View.GONE
        }
    }
}
