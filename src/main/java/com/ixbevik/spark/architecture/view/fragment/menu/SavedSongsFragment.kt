/*
 * Shows a header with a back image above a tab pager of saved-song pages. The binding exists only
 * between onCreateView and onDestroyView. onViewCreated fills a FragmentTabAdapter with one or two
 * pages, depending on AppConfig.isInternalBuild(), and then links the tabs to the pager.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.utilities.FragmentTabAdapter
import app.ui.binding.PagerHeaderBinding

class SavedSongsFragment : BaseFragment() {
    private var binding: PagerHeaderBinding? = null
    private fun navigateBack(view: View) {
        // Pops the host activity's back stack, and does nothing if the fragment is detached.
        activity?.supportFragmentManager?.popBackStack()
    }

    companion object {
        fun newInstance() = SavedSongsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PagerHeaderBinding.inflate(inflater, container, false)
        return binding!!.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so this drops the reference to the destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.imageView.setOnClickListener { v -> navigateBack(v) }

            view.expandTouchArea(it.imageView)

            // Using childFragmentManager makes the tab pages children of this fragment.
            val tabPagerAdapter = FragmentTabAdapter(childFragmentManager)
            tabPagerAdapter.addFragment(SavedSongListFragment.create(), getString(R.string.saved_songs_tab_song_list))
            // Internal builds get only the song-list page; other builds also get the jam page.
            if (AppConfig.isInternalBuild()) {
                it.tabLayout.setGone(false)
            } else {
                tabPagerAdapter.addFragment(JamSavedSongFragment.newInstance(), getString(R.string.saved_songs_tab_jam))
            }

            it.pager.adapter = tabPagerAdapter
            // This has to follow the adapter assignment, because the tabs are built from the
            // adapter's page titles.
            it.tabLayout.setupWithViewPager(it.pager)
        }
    }
}
