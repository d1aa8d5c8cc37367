/*
 * Shows the search results for a keyword as a vertical list of videos, each row with a title,
 * chord text and thumbnail. Setting keyword calls SongDataAPI.search, whose callback goes to
 * onSearchResult. That method drops results if the fragment is detached or its state is saved;
 * otherwise it hides the progress bar on the main thread and either shows an error dialog or swaps
 * in the new list. Tapping a row passes its Video to videoClickListener. The adapter is created in
 * onViewCreated, and onSearchResult writes to it, so results must arrive after the view exists.
 */
package com.ixbevik.spark

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.ProgressListBinding4
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixbevik.spark.song.SongDataAPI
import com.ixbevik.spark.song.Video
import com.ixbevik.spark.utilities.MessageDialogFragment
import com.ixbevik.spark.utilities.showIfStateSafe
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SongSearchResult : Fragment() {

    private var binding: ProgressListBinding4? = null
    private lateinit var searchResultAdapter: SearchResultAdapter
    var videoClickListener: VideoCallback? = null

    /**
     * Every assignment starts a new search through the setter, even when the value is unchanged.
     */
    var keyword: String = ""
        set(value) {
            field = value

            search()
        }

    /**
     * Searches with the current keyword; results come back through onSearchResult rather than as a
     * return value.
     */
    fun search() {
        SongDataAPI.search(keyword) { error: SongDataAPI.ApiError?, list: List<Video> ->
            this.onSearchResult(error, list)
        }
    }

    private fun onSearchResult(error: SongDataAPI.ApiError?, list: List<Video>) {
        // Results arriving after the fragment is detached or its state is saved are dropped
        if (!isAdded) return
        if (isStateSaved) return

        // MainScope runs on Dispatchers.Main, so the progress bar, dialog and adapter are only
        // touched on the main thread.
        MainScope().launch {
            // The progress bar is hidden on both error and success, before the branch.
            binding?.progressBar?.visibility = View.INVISIBLE
            if (error != null) {
                MessageDialogFragment()
                    .setTitleRes(R.string.B1)
                    .setMessageRes(R.string.A1)
                    .showIfStateSafe(childFragmentManager, "ERROR")
                // On error the adapter is left alone, so rows from an earlier search stay visible.
                return@launch
            }
            // The whole list is replaced, and notifyDataSetChanged rebinds every visible row
            // because no diff is computed.
            searchResultAdapter.items = list
            searchResultAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProgressListBinding4.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy, and later binding?. calls
        // then do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new, empty adapter is made each time the view is created, so results shown in an
        // earlier view are not carried over.
        searchResultAdapter = SearchResultAdapter(requireContext())
        binding?.recyclerView?.let {
            it.layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            it.adapter = searchResultAdapter
        }
    }

    inner class SearchResultAdapter(private val context: Context) :
        RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder>() {
        var items: List<Video> = ArrayList()

        override fun getItemCount(): Int {
            return items.size
        }


        inner class SearchResultViewHolder(val root: View, private val context: Context) :
            RecyclerView.ViewHolder(root) {

            val titleView: TextView =
                itemView.findViewById<TextView>(R.id.ph)
            val subtitleView: TextView =
                itemView.findViewById<TextView>(R.id.jh)
            private val thumbnailView: ImageView = itemView.findViewById<ImageView>(R.id.mh)

            private var thumbnailUrl: String? = null

            fun loadThumbnail(url: String?) {
                thumbnailUrl = url
                // Glide loads the image asynchronously, and loading into a recycled ImageView
                // replaces any earlier request for that view.
                Glide.with(context)
                    .load(Uri.parse(url))
                    .into(thumbnailView)
            }
        }

        private fun onItemClick(video: Video, v: View) {
            videoClickListener?.onVideoSelected(video)
        }

        private fun bindVideo(holder: SearchResultViewHolder, position: Int) {
            // Position is in 0 until items.size because getItemCount reports items.size.
            val video = items[position]

            // The listener is set again on each bind, so a recycled row reports the video it
            // currently shows.
            holder.root.setOnClickListener { v ->
                onItemClick(video, v)
            }

            holder.titleView.text = video.title
            // If chordsText is null, a string resource is shown instead.
            holder.subtitleView.text = video.chordsText ?: getString(R.string.Aa)
            holder.loadThumbnail(video.thumbnailURL)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SearchResultViewHolder {
            val layoutInflater = LayoutInflater.from(context)
            val root = layoutInflater.inflate(R.layout.g6, parent, false)
            return SearchResultViewHolder(root, context)
        }

        override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
            bindVideo(holder, position)
        }
    }

}
