/*
 * Builds a dialog whose only content is a ViewPager2 of OnBoardingItemFragment pages, with a close
 * button over its top end corner. Subclasses fill the page list through setTutorialItems inside
 * loadTutorialItems, give the pager height and decide what the close button does. The base class
 * runs loadTutorialItems at the start of each view creation. A caller can register one
 * OnDismissListener to hear when the dialog is dismissed.
 */
package com.ixbevik.spark.onboarding

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * A dialog of onboarding pages: the subclass supplies its pages in loadTutorialItems and the
 * pager's height in getContentHeight; the close button asks onCloseRequested. A dismiss listener
 * hears when the dialog goes away.
 */
abstract class BaseOnboardingFragment : DialogFragment() {

    interface OnDismissListener {
        fun onDismiss()
    }

    private var dismissListener: OnDismissListener? = null
    /**
     * Empty until loadTutorialItems calls setTutorialItems; the adapter reads this list each time
     * it counts or creates pages.
     */
    private var tutorialItems: List<OnBoardingItemFragment.TutorialItem> = emptyList()

    fun setDismissListener(listener: OnDismissListener) {
        dismissListener = listener
    }

    protected fun setTutorialItems(items: List<OnBoardingItemFragment.TutorialItem>) {
        tutorialItems = items
    }

    protected abstract fun loadTutorialItems()

    protected abstract fun getContentHeight(): Int

    protected abstract fun onCloseRequested()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before the adapter exists, so the first getItemCount already sees the subclass's
        // pages.
        loadTutorialItems()
        val pager = ViewPager2(requireContext()).apply {
            id = View.generateViewId()
            // Built on this fragment, so the pages are child fragments that follow the dialog's
            // lifecycle.
            adapter = object : FragmentStateAdapter(this@BaseOnboardingFragment) {
                override fun getItemCount(): Int = tutorialItems.size

                override fun createFragment(position: Int): Fragment =
                    OnBoardingItemFragment.newInstance(tutorialItems[position])
            }
        }
        val close = ImageButton(requireContext()).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            contentDescription = getString(android.R.string.cancel)
            setOnClickListener { onCloseRequested() }
        }
        return FrameLayout(requireContext()).apply {
            addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContentHeight()))
            addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after the DialogFragment's own handling; with no listener set, nothing more
        // happens.
        dismissListener?.onDismiss()
    }
}
