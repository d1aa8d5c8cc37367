/*
 * Host fragment that adds one lazily created SongFragment as a child into the container id it
 * reports to NestedVisibilityFragment once its view exists.
 */
package com.ixbevik.spark.architecture.view.fragment.song

import android.os.Bundle
import android.view.View
import app.splash.NestedVisibilityFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.song.SongFragment

class SongHostFragment : NestedVisibilityFragment() {

    private val songFragment: SongFragment by lazy { SongFragment.newInstance() }

    override val layoutId get() = R.layout.y2

    override val containerId get() = CONTAINER_ID

    override fun onViewCreated( view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lazy property means every call passes the same SongFragment instance.
        addChildFragment(songFragment)
    }

    companion object {
        private val CONTAINER_ID = R.id.lh

        fun newInstance() = SongHostFragment()

        /**
         * Returns the same id that containerId gives the base class.
         */
        fun getSongFragmentId() = CONTAINER_ID
    }

}
