/*
 * Lists one music platform's playlists that were passed in as arguments. It shows a placeholder
 * when the list is empty and opens a track list for a tapped playlist. newInstance packs the
 * platform code and the list into arguments, and onViewCreated reads them back through
 * loadArguments before it fills the list and sets the texts. The adapter is created lazily on
 * first use, with a delegate whose clicks go to openTrackList. That method stacks the next screen
 * into MenuListFragment's container, and the back button pops the back stack.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.PlaylistItemDelegate
import app.multitype.MultiTypeAdapter
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformPlayList
import com.ixbevik.spark.utilities.addFragment

class MusicPlatformPlaylistFragment: Fragment() {

    companion object Factory {
        fun newInstance(platform: Int, lists: ArrayList<MusicPlatformPlayList>): MusicPlatformPlaylistFragment =
            MusicPlatformPlaylistFragment().also {
                val bundle = Bundle().apply {
                    // These keys must match the ones read in loadArguments.
                    putInt("key_music_platform", platform)
                    putParcelableArrayList("key_list_data", lists)
                }
                it.arguments = bundle
            }
    }

    private lateinit var backButton: AppCompatImageView
    private lateinit var title: TextView

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: ViewGroup
    private lateinit var emptyViewDescription: TextView

    private var playlists = emptyList<MusicPlatformPlayList>()
    /**
     * Null until loadArguments runs; after that it holds the stored int, or 0 if the key is
     * absent, since Bundle.getInt falls back to 0.
     */
    private var musicPlatform = null as Int?

    private val adapter: MultiTypeAdapter by lazy { createAdapter() }

    private fun loadArguments() {
        // With no arguments at all, playlists stays empty and musicPlatform stays null, so the
        // screen shows the placeholder with the second set of texts.
        val args = arguments ?: return
        playlists = args.getParcelableArrayList("key_list_data") ?: emptyList()
        musicPlatform = args.getInt("key_music_platform")
    }

    private fun createAdapter(): MultiTypeAdapter =
        MultiTypeAdapter(layoutInflater, PlaylistItemDelegate(::openTrackList))

    private fun openTrackList(playlist: MusicPlatformPlayList) {
        activity?.let {
            // Passes the possibly null platform code on, so the track list gets the same value
            // this screen used.
            val fragment = MusicPlatformTrackListFragment.newInstance(playlist, musicPlatform)

            it.addFragment(MenuListFragment.containerId(), this, fragment)
        }
    }

    private fun onBackClick(view: View) {
        activity?.let {
            it.supportFragmentManager?.popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.j2, container, false)

        backButton = view.findViewById(R.id.q0)
        title = view.findViewById(R.id.Zi)
        recyclerView = view.findViewById(R.id.xe)

        emptyView = view.findViewById(R.id.v7)
        emptyViewDescription = view.findViewById(R.id.w7)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        backButton.setOnClickListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        backButton.setOnClickListener(::onBackClick)
        // Only the value 1 selects Q7; any other value, including 0 or null, selects Q8.
        title.text = when(musicPlatform){
            1 ->{
                getString(R.string.Q7)
            }else->{
                getString(R.string.Q8)
            }
        }

        // The same split picks the placeholder description, so platform 1 gets Q7 with P7 and, for
        // example, platform 2 gets Q8 with K7.
        if(musicPlatform == 1){
            title.text = getString(R.string.Q7)
            emptyViewDescription.text = getString(R.string.P7)
        }else{
            title.text = getString(R.string.Q8)
            emptyViewDescription.text = getString(R.string.K7)
        }

        // The placeholder is only ever switched to visible here; with items, the list goes to the
        // adapter and the placeholder keeps its layout visibility.
        if(playlists.isEmpty()){
            emptyView.visibility = View.VISIBLE
        }else{
            adapter.updateItems(playlists)
        }

        view.expandTouchArea(backButton)
    }
}
