/*
 * Hosts a single MenuFragment inside the layout O1. The MenuFragment is added as a child in
 * onViewCreated, into the container that the companion exposes.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.View
import app.splash.NestedVisibilityFragment
import com.ixbevik.spark.R

class MenuListFragment : NestedVisibilityFragment() {
    private val viewModel by lazy { createViewModel() }
    /**
     * The same id is also returned by the companion's containerId().
     */
    override val containerId get() = Companion.listViewId
    override val layoutId get() = R.layout.O1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // addChildFragment runs each time a view is created, and the same lazily created
        // MenuFragment is passed in each time.
        addChildFragment(viewModel)
    }

    private fun createViewModel() = MenuFragment.newInstance()

    companion object {

        val listViewId = R.id.gb

        /** The container that the menu's pages are added to. */
        fun containerId() = listViewId

        fun newInstance(): MenuListFragment {
            return com.ixbevik.spark.architecture.view.fragment.menu.MenuListFragment()
        }
    }
}
