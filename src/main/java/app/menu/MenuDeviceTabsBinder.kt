/*
 * Renders a MenuDeviceList as pageable device pages with linked tabs. Each bind puts a fresh
 * MenuItemAdapter over the list's devices into the pager. It detaches the previous
 * TabLayoutMediator before attaching a new one, and installs a page transformer so that
 * neighbouring pages peek in. unbind clears that transformer. Item and Spark Control clicks from
 * the pages go straight to the callbacks given to the binder.
 */
package app.menu

import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import app.ui.adapter.MenuItemAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlConnectStatus

class MenuDeviceTabsBinder(
    private val onItemClicked: (SparkListItem) -> Unit,
    private val onSparkControlClicked: (SparkControlConnectStatus) -> Unit,
    @param:LayoutRes private val layoutId: Int = R.layout.item_menu_device_tabs,
    private val itemClass: Class<*> = MenuDeviceList::class.java
) : ItemViewBinder() {

    override fun getModelType(): Class<*> {
        return itemClass
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createViewHolder(itemView: View): MenuDeviceTabsViewHolder {
        return MenuDeviceTabsViewHolder(
            onItemClicked, onSparkControlClicked, itemView
        )
    }

    class MenuDeviceTabsViewHolder(
        private val onItemClicked: (SparkListItem) -> Unit,
        private val onSparkControlClicked: (SparkControlConnectStatus) -> Unit,
        private val rootView: View
    ) : MultiTypeViewHolder<MenuDeviceList>(rootView) {

        private val pager = rootView.findViewById<ViewPager2>(R.id.view_pager)
        private val tabLayout = rootView.findViewById<TabLayout>(R.id.tab_layout)

        /**
         * Kept between binds so the next bind can detach the old mediator before it links the tabs
         * to the new adapter.
         */
        private var mediator: TabLayoutMediator? = null

        override fun unbind() {
            pager?.setPageTransformer(null)
        }

        override fun bindItem(item: MenuDeviceList) {
            // Both views come from findViewById and are null if the layout lacks them; in that
            // case binding is skipped entirely.
            if (pager == null || tabLayout == null) {
                return
            }

            mediator?.detach()
            pager.adapter = MenuItemAdapter(item.devices, onItemClicked, onSparkControlClicked)
            pager.offscreenPageLimit = 3

            // The empty tab callback leaves the tab contents as the mediator creates them. The
            // mediator only keeps tab count and selection in step with the pager.
            mediator = TabLayoutMediator(tabLayout, pager) { _, _ ->

            }.also { it.attach() }

            rootView.context?.resources?.let { resources ->
                val pageMarginPx = resources.getDimensionPixelOffset(R.dimen.page_margin)
                val pagerWidth = resources.getDimensionPixelOffset(R.dimen.pager_width)
                // Example: a 16px margin and a 40px pager width give offsetPx = 72. A page at
                // position 1 then gets value -72 and is drawn 72px back toward the centre.
                val offsetPx = pageMarginPx * 2 + pagerWidth
                // Shift neighbouring pages so they peek in from the sides, mirrored for RTL.
                pager.setPageTransformer { page, position ->
                    val parent = page.parent.parent
                    // Pages sit inside the pager's inner RecyclerView, so their grandparent should
                    // be the ViewPager2. Any other parent leaves the page unmoved.
                    if (parent !is ViewPager2) {
                        return@setPageTransformer
                    }
                    val value = -offsetPx * position
                    if (parent.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                        if (ViewCompat.getLayoutDirection(parent) == View.LAYOUT_DIRECTION_RTL) {
                            page.translationX = -value
                        } else {
                            page.translationX = value
                        }
                    } else {
                        page.translationY = value
                    }
                }
            }
        }
    }
}
