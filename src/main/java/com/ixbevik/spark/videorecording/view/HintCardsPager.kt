/*
 * Dialog fragment that pages through four hint cards in a ViewPager2, with a tab strip kept in
 * step by TabLayoutMediator. The title comes from the fragment arguments and goes into the
 * activity-scoped TabsViewModel, which the layout binds as its model. The finish and skip buttons
 * both report (0, 0) through CloudPresetsViewModel.onSelected and then close the dialog. A page
 * callback fades the tabs and skip button out on the last page and shows the finish button.
 * Leaving the last page reverses this.
 */
package com.ixbevik.spark.videorecording.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.MainTabsBinding2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixbevik.spark.R
import app.multitype.MultiTypeAdapter
import tabs.ChordChartDialog
import tabs.CloudPresetsViewModel
import tabs.ImportConfirmDialog
import tabs.TabsViewModel
import app.ui2.BaseDialogFragment

class HintCardsPager : BaseDialogFragment() {

    /**
     * Both view models are scoped to the host activity, so they are shared with it and outlive
     * this dialog.
     */
    private val hintViewModel by activityViewModels<TabsViewModel>()
    private val titleViewModel by activityViewModels<CloudPresetsViewModel>()

    lateinit var binding: MainTabsBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt with a default never yields null while arguments exist. The early return then
        // skips the string-title lookup below.
        arguments?.getInt(ARG_TITLE_RES, 0)?.let { resId ->
            hintViewModel.title.value = requireContext().getString(resId)
            return
        }

        arguments?.getString(ARG_TITLE_STR)?.let { title ->
            hintViewModel.title.value = title
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached here because the dialog attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.u1, container, false /* attachToRoot */)

        binding.model = hintViewModel

        val pager = binding.pager

        val adapter = MultiTypeAdapter(inflater, ImportConfirmDialog(), ChordChartDialog())

        val items = createHints(requireContext())

        adapter.updateItems(items)

        // Keeps all four pages alive, so swiping back does not rebuild them.
        binding.pager.offscreenPageLimit = items.size

        pager.adapter = adapter

        // The finish and skip handlers are identical. onSelected may be null and is then skipped.
        // dismissAllowingStateLoss still closes the dialog if the state has already been saved.
        b5.a_2.a(binding.finishButton)
            .subscribe {
                titleViewModel.onSelected?.invoke(0, 0)
                dismissAllowingStateLoss()
            }

        b5.a_2.a(binding.skipButton)
            .subscribe {
                titleViewModel.onSelected?.invoke(0, 0)
                dismissAllowingStateLoss()
            }

        // configureTab is empty, so each tab keeps its default look and acts only as a page
        // indicator.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab: TabLayout.Tab, _: Int ->
            configureTab(tab)
        }.attach()

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With four cards this matches position 3. The tabs fade over 500 ms before the
                // finish button appears, while the skip button fades over 1000 ms.
                if (position == (binding.pager.adapter?.itemCount ?: 0) - 1) {
                    binding.tabLayout
                        .animate()
                        .alpha(0.0f)
                        .setDuration(500)
                        .withEndAction {
                            showButton(binding)
                        }
                        .start()

                    binding.skipButton
                        .animate()
                        .alpha(0.0f)
                        .setDuration(1000)
                        .start()
                } else {
                    // The alpha checks compare exact floats, so a button caught mid-animation is
                    // left as it is for this page change.
                    if (binding.finishButton.alpha == 1.0f) {
                        binding.finishButton
                            .animate()
                            .alpha(0.0f)
                            .setDuration(500)
                            .withEndAction {
                                showTabs(binding)
                            }
                            .start()
                    }
                    if (binding.skipButton.alpha == 0.0f) {
                        binding.skipButton
                            .animate()
                            .alpha(1.0f)
                            .setDuration(1000)
                            .start()
                    }
                }
            }

            private fun showTabs(binding: MainTabsBinding2) {
                // Fades the tabs back in only if they were fully hidden, which avoids restarting
                // an animation on tabs already shown.
                if (binding.tabLayout.alpha == 0.0f) {
                    binding.tabLayout
                        .animate()
                        .alpha(1.0f)
                        .setDuration(500)
                        .start()
                }
            }

            private fun showButton(binding: MainTabsBinding2) {
                binding.finishButton
                    .animate()
                    .alpha(1.0f)
                    .setDuration(500)
                    .start()
            }
        })

        return binding.root
    }

    /**
     * Resolves the drawables and strings up front, in a fixed order that sets the page order.
     */
    private fun createHints(context: Context): List<HintData> {
        return arrayOf(
            HintData.load(context, R.drawable.videorecording_tip_1, R.string.li, R.string.ki),
            HintData.load(context, R.drawable.videorecording_tip_2, R.string.pi, R.string.oi),
            HintData.load(context, R.drawable.videorecording_tip_3, R.string.ri, R.string.qi),
            HintData.load(context, R.drawable.videorecording_tip_4, R.string.ni, R.string.mi)
        ).toList()
    }

    companion object {
        private const val ARG_TITLE_RES = "HintCardPager.Title.Res"
        private const val ARG_TITLE_STR = "HintCardPager.Title"

        private fun configureTab(tab: TabLayout.Tab) {
        }

        /**
         * Sets only the resource-id title argument.
         */
        fun newInstance(titleRes: Int): HintCardsPager {
            val pager = HintCardsPager()
            val b =
                Bundle()
            b.putInt(ARG_TITLE_RES, titleRes)
            pager.arguments = b
            return pager
        }
    }
}
