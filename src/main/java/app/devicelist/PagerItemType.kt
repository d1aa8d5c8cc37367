/*
 * Renders a MenuDeviceList as a swipeable pager of device pages with a linked tab strip. Each bind
 * gives the ViewPager2 a fresh DevicePagerAdapter over the list's devices, along with both click
 * listeners. It swaps in a new TabLayoutMediator, replacing the one kept from the previous bind.
 * It also installs a page transformer that shifts neighbouring pages so their edges show beside
 * the current page. Unbind removes that transformer.
 */
package app.devicelist

import listener.ItemClickListener

import android.view.View

import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixbevik.spark.R

import adapter.BaseViewHolder
import adapter.ItemDelegate

import devicepager.DevicePagerAdapter

class PagerItemType(
    private val onItemClicked: ItemClickListener,
    private val onSparkControlClicked: ItemClickListener,
    private val layoutRes: Int = R.layout.item_device_pager,
    private val itemClass: Class<*> = MenuDeviceList::class.java
) : ItemDelegate() {

    override fun getItemClass(): Class<*> = itemClass

    override fun getLayoutRes(): Int = layoutRes

    override fun createViewHolder(itemView: View): PagerViewHolder {
        return PagerViewHolder(onItemClicked, onSparkControlClicked, itemView)
    }

    /**
     * 控制裝置中的分頁
     */
    class PagerViewHolder(
        private val onItemClicked: ItemClickListener,
        private val onSparkControlClicked: ItemClickListener,
        private val rootView: View,
    ) : BaseViewHolder<MenuDeviceList>(rootView) {
        private val viewPager: ViewPager2? = rootView.findViewById(R.id.device_pager)
        private val tabLayout: TabLayout? = rootView.findViewById(R.id.device_tab_layout)
        private var tabMediator: TabLayoutMediator? = null

        override fun unbind() {
            viewPager?.setPageTransformer(null)
        }

        override fun bindItem(dataModel: MenuDeviceList) {
            // If the layout lacks either the pager or the tabs, nothing is bound.
            if (viewPager == null || tabLayout == null) {
                return
            }
            // A new adapter on every bind means the pages always reflect the current device list.
            viewPager.adapter = DevicePagerAdapter(
                dataModel.devices,
                onItemClicked,
                onSparkControlClicked
            )
            // This keeps up to three pages on each side laid out, so shifted neighbours are
            // already drawn when they come into view.
            viewPager.offscreenPageLimit = 3

            // The old mediator is detached first; otherwise it would keep listening to the pager
            // and adapter and update the same tabs alongside the new one.
            tabMediator?.detach()
            // The configure callback is empty, so the tabs are created without text or icons and
            // only track the selected page.
            tabMediator = TabLayoutMediator(
                tabLayout, viewPager
            ) { _, _ ->
            }.also { it.attach() }

            rootView.context?.resources?.let {
                val pageMarginPx =
                    it.getDimensionPixelOffset(R.dimen.device_page_margin)
                val offsetPx =
                    it.getDimensionPixelOffset(R.dimen.device_page_offset)
                // Set a PageTransformer that reads off the margin and offset dimensions from the XML
                viewPager.setPageTransformer(
                    ViewPager2.PageTransformer { page: View, position: Float ->
                        // The page sits inside the pager's internal RecyclerView
                        val pager = page.parent.parent as? ViewPager2 ?: return@PageTransformer
                        // The shift grows with distance from the current page. For example, with a
                        // 10px margin and a 20px offset the factor is 40, so the next page
                        // (position 1) moves 40px back toward the centre and becomes partly
                        // visible.
                        val myOffset = position * -(2 * pageMarginPx + offsetPx)
                        if (pager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                            // In right-to-left layouts the shift is negated, because the next page
                            // sits on the left.
                            if (ViewCompat.getLayoutDirection(pager) == ViewCompat.LAYOUT_DIRECTION_RTL) page.translationX =
                                -myOffset else page.translationX = myOffset
                        } else {
                            page.translationY = myOffset
                        }
                    })
            }
        }
    }
}
