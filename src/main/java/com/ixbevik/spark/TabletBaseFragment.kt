/*
 * A fragment base that inflates a wrapper frame, picks the tablet or phone binding from a boolean
 * resource, lets the subclass bind it, and places its root in the frame's contentFrame. Both
 * bindings are lazy, so only the chosen one is inflated. They inflate against
 * orientationBaseBinding, so they may only be touched after onCreateView has set it.
 */
package com.ixbevik.spark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.ui.binding.FrameBindingBase

abstract class TabletBaseFragment<TabletBinding : ViewDataBinding, PhoneBinding : ViewDataBinding> : Fragment() {

    private lateinit var orientationBaseBinding: FrameBindingBase
    /**
     * Inflated once per fragment instance, with contentFrame as the parent for layout params but
     * not attached; the same binding is reused when the view is recreated.
     */
    private val phoneBinding: PhoneBinding by lazy {
        DataBindingUtil.inflate<ViewDataBinding>(
            getLayoutInflater(),
            getPhoneLayoutId(),
            orientationBaseBinding.contentFrame,
            false
        ) as PhoneBinding
    }
    private val tabletBinding: TabletBinding by lazy {
        DataBindingUtil.inflate<ViewDataBinding>(
            getLayoutInflater(),
            getTabletLayoutId(),
            orientationBaseBinding.contentFrame,
            false
        ) as TabletBinding
    }

    abstract fun bindPhoneLayout(phoneBinding: PhoneBinding)

    abstract fun bindTabletLayout(tabletBinding: TabletBinding)

    abstract fun getPhoneLayoutId(): Int

    abstract fun getTabletLayoutId(): Int

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.orientationBaseBinding = DataBindingUtil.inflate<ViewDataBinding>(getLayoutInflater(), R.layout.a2, container, false) as FrameBindingBase
        return this.orientationBaseBinding.getRoot()
    }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val contentView: View
        super.onViewCreated(view, savedInstanceState)
        // The boolean resource picks the tablet layout over the phone layout
        if (getResources().getBoolean(R.bool.a)) {
            bindTabletLayout(tabletBinding)
            contentView = tabletBinding.getRoot()
        } else {
            bindPhoneLayout(phoneBinding)
            contentView = phoneBinding.getRoot()
        }
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        // Because the lazy binding outlives a view, its root may still sit in the previous frame;
        // it is detached first, since addView fails on a view that already has a parent.
        this.orientationBaseBinding.contentFrame.addView(
            contentView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

}
