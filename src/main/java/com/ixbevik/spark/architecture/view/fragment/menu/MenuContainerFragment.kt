/*
 * Hosts the device menu by placing a lazily created DeviceMenuView into the container whose id it
 * also reports to its base class.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.View
import base.BaseContainerFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.replaceFragment

class MenuContainerFragment : BaseContainerFragment() {
    /**
     * Lazy, so one DeviceMenuView is built per fragment instance and the same one is passed on
     * every onViewCreated call.
     */
    private val viewModel: DeviceMenuView by lazy { createViewModel() }

    private fun createViewModel(): DeviceMenuView = DeviceMenuView.newInstance()

    override fun containerViewId() = containerId

    override fun layoutResId(): Int {
        return R.layout.K1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no attached activity, nothing is placed.
        activity?.let { activity ->
            activity.replaceFragment(containerId, null, viewModel, false)
        }
    }

    companion object {
        val containerId = R.id.Va

        fun newInstance(): MenuContainerFragment {
            return MenuContainerFragment()
        }
    }
}
