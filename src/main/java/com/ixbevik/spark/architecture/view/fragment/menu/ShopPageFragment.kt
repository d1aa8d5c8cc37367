/*
 * Shows a horizontally paged shop carousel with one child page per entry of a fixed item list,
 * plus tab indicators and a back logo. The item list is built in onAttach, before any view exists,
 * because the lazily created ShopPagerAdapter reads it both for its page count and to build each
 * page's ShopPageItemFragment. onViewCreated sizes the pager using the page-height and
 * page-padding helpers, then wires up the tabs and the logo. onConfigurationChanged reapplies the
 * padding and restores the current page after the next layout. The binding is valid only between
 * onCreateView and onDestroyView, and later uses check it for null.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import base.BaseFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.view.fragment.menu.ShopPageItemFragment.Award
import com.ixbevik.spark.architecture.view.fragment.menu.ShopPageItemFragment.ShopItem
import com.ixbevik.spark.utilities.DimensionUtils
import products.ProductIds
import app.helpers.boolResource
import app.helpers.getScreenWidth
import app.ui.binding.MainPagerBinding2

class ShopPageFragment : BaseFragment() {
    // region Private Attributes
    private var binding: MainPagerBinding2? = null

    /**
     * The adapter is created on first read in onViewCreated and kept for the fragment's lifetime,
     * so a recreated view is given the same adapter instance.
     */
    private val pagerAdapter: ShopPagerAdapter by lazy {
        createPagerAdapter()
    }
    /**
     * This is set in onAttach, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var shopItems: List<ShopItem>
    // endregion

    // region Public Methods
    companion object {
        fun newInstance() = ShopPageFragment()
    }
    // endregion

    // region Override Methods
    private fun createPagerAdapter(): ShopPagerAdapter {
        return ShopPagerAdapter(childFragmentManager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so the list exists before the adapter first asks for
        // a count; getString needs the context that is attached here.
        initShopItems()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Nothing happens when there is no view, because the binding is null outside the view's
        // lifetime.
        binding?.pager?.let {
            // The page is saved before the reset below overwrites currentItem.
            val nowPage = it.currentItem

            // The pager jumps to the first page without animation before the padding changes, so
            // the page is reselected only after the pager has laid out with its new width.
            it.setCurrentItem(0, false)

            val pagePadding = computePagePadding()
            it.setPadding(pagePadding, it.paddingTop, pagePadding, it.paddingBottom)

            // The restore is posted so that it runs after the layout caused by setPadding. For
            // example, a pager on page 3 before rotation shows page 0 briefly and then returns to
            // page 3.
            it.post { scrollToPage(it, nowPage) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MainPagerBinding2.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding means onConfigurationChanged does no work while there is no view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            pager.adapter = pagerAdapter
            // This changes the inflated layout params before the pager is first measured, so the
            // computed height is used from the start.
            pager.layoutParams.height = computePageHeight()

            // Sets a 16 dp gap between adjacent pages, converted to whole pixels.
            pager.pageMargin = DimensionUtils.dpToPx(16f, requireContext()).toInt()

            val pagePadding = computePagePadding()
            // Top and bottom padding are zero here, whereas onConfigurationChanged keeps the
            // current values.
            pager.setPadding(pagePadding, 0, pagePadding, 0)
            // The true flag turns on autoRefresh, so the tabs are rebuilt if the adapter's data
            // set changes.
            tabs.setupWithViewPager(pager, true)

            logoView.setOnClickListener { v -> navigateBack(v) }
            view.expandTouchArea(logoView)
        }
    }
    // endregion

    // region Private Methods
    private fun scrollToPage(pager: ViewPager, page: Int) {
        // There is no animation, so the restore after a configuration change jumps straight to the
        // saved page.
        pager.setCurrentItem(page, false)
    }

    private fun navigateBack(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun computePageHeight(): Int {
        val context = requireContext()
        // Starts from the shop_page_height dimension, truncated to whole pixels.
        var pageHeight = context.resources.getDimension(R.dimen.shop_page_height).toInt()

        // With the default height, derive it from the screen width to keep the page's aspect ratio
        if (pageHeight == DimensionUtils.dpToPx(430f, context).toInt()) {
            // The height is recomputed only when that dimension equals 430 dp in pixels. A screen
            // width of 0 is used when no context is available.
            val width = getContext()?.getScreenWidth() ?: 0
            // The page width is the screen width minus 40 dp on each side, which matches the
            // non-centered padding from computePagePadding.
            val pageWidth = width - DimensionUtils.dpToPx(40f, context).toInt() * 2
            // For example, with a width of 1080 px and 40 dp equal to 105 px, pageWidth is 870 and
            // the height is (870 × 1.4576272).toInt() = 1268.
            pageHeight = (pageWidth * 1.4576272f).toInt()
        }

        return pageHeight
    }

    private fun computePagePadding(): Int {
        // When the resources' boolResource is true, the page is held at 420 dp and centered;
        // otherwise, or when there is no context, the padding is a fixed 40 dp.
        return getContext()?.let { context ->
            if (context.resources?.boolResource == true) {
                val width = context.getScreenWidth()
                // For example, a width of 2000 px with 420 dp equal to 1260 px gives (2000 - 1260)
                // / 2 = 370 px per side, and integer division drops an odd leftover pixel.
                val pageWidth = DimensionUtils.dpToPx(420f, requireContext()).toInt()
                (width - pageWidth) / 2
            } else {
                DimensionUtils.dpToPx(40f, requireContext()).toInt()
            }
        } ?: DimensionUtils.dpToPx(40f, requireContext()).toInt()
    }

    private fun initShopItems() {
        // The list order is the page order. The first seven entries show a logo with a null title,
        // and the last two have no logo but a title. Only the fourth entry sets spark2Ratio, and
        // only the seventh has awards. Only the last entry has no url and no logProductName, and
        // it takes a productId from ProductIds.jhePackId() instead.
        shopItems = listOf(
            ShopItem(
                imageResId = R.drawable.shop_page_image_spark_neo_core,
                spark2Ratio = false,
                logoResId = R.drawable.ic_shop_page_logo_spark_neo_core,
                title = null,
                upgradable = false,
                description = getString(R.string.shop_description_spark_neo_core),
                awards = emptyList(),
                buttonTitle = getString(R.string.shop_badge_product),
                url = "https://www.amp-shop.example/pages/spark-neo-core?utm_source=spark-amp&utm_medium=mobile-app&utm_campaign=spark_neo_core",
                productId = null,
                logProductName = "NEO CORE",
            ),
            ShopItem(
                imageResId = R.drawable.shop_page_image_spark_neo,
                spark2Ratio = false,
                logoResId = R.drawable.ic_shop_page_logo_spark_neo,
                title = null,
                upgradable = false,
                description = getString(R.string.shop_description_spark_neo),
                awards = emptyList(),
                buttonTitle = getString(R.string.shop_badge_product),
                url = "https://www.amp-shop.example/products/spark-neo?utm_source=spark-amp&utm_medium=mobile-app&utm_campaign=spark_neo",
                productId = null,
                logProductName = "NEO",
            ),
            ShopItem(
                imageResId = R.drawable.shop_page_image_spark_edge,
                spark2Ratio = false,
                logoResId = R.drawable.ic_shop_page_logo_spark_edge,
                title = null,
                upgradable = false,
                description = getString(R.string.shop_description_spark_edge),
                awards = emptyList(),
                buttonTitle = getString(R.string.shop_badge_product),
                url = "https://www.amp-shop.example/products/spark-edge?utm_source=spark-amp&utm_medium=mobile-app&utm_campaign=spark_edge",
                productId = null,
                logProductName = "EDGE",
            ),
            ShopItem(
                imageResId = R.drawable.shop_page_image_spark_2,
                spark2Ratio = true,
                logoResId = R.drawable.ic_shop_page_logo_spark_2,
                title = null,
                upgradable = false,
                description = getString(R.string.shop_description_spark_2),
                awards = emptyList(),
                buttonTitle = getString(R.string.shop_badge_product),
                url = "https://www.amp-shop.example/products/spark-2?utm_source=spark-amp&utm_medium=mobile-app&utm_campaign=spark2",
                productId = null,
                logProductName = "SPARK2",
            ),
            ShopItem(
                imageResId = R.drawable.shop_page_image_spark_pro,
                spark2Ratio = false,
                logoResId = R.drawable.ic_shop_page_logo_spark_pro,
                title = null,
                upgradable = false,
                description = getString(R.string.shop_description_spark_pro),
                awards = emptyList(),
                buttonTitle = getString(R.string.shop_badge_product),
                url = "https://www.amp-shop.example/products/spark-live?utm_source=spark-amp&utm_medium=mobile-app&utm_campaign=spark_live",
                productId = null,
                logProductName = "LIVE",
            ),
            ShopItem(
                imageResId = R.drawable.shop_page_image_spark_go,
                spark2Ratio = false,
                logoResId = R.drawable.ic_shop_page_logo_spark_go,
                title = null,
                upgradable = false,
                description = getString(R.string.shop_description_spark_go),
                awards = emptyList(),
                buttonTitle = getString(R.string.shop_badge_product),
                url = "https://www.amp-shop.example/products/spark-go?utm_source=spark-amp&utm_medium=mobile-app&utm_campaign=spark_go",
                productId = null,
                logProductName = "GO",
            ),
            ShopItem(
                imageResId = R.drawable.shop_page_image_spark_mini,
                spark2Ratio = false,
                logoResId = R.drawable.ic_shop_page_logo_spark_mini,
                title = null,
                upgradable = false,
                description = getString(R.string.shop_description_spark_mini),
                awards = listOf(
                    Award.gpEditorPick,
                    Award.bestInShow,
                    Award.gwGoldAward,
                ),
                buttonTitle = getString(R.string.shop_badge_product),
                url = "https://www.amp-shop.example/products/spark-mini?utm_source=spark-amp&utm_medium=mobile-app&utm_campaign=spark_mini",
                productId = null,
                logProductName = "MINI",
            ),
            ShopItem(
                imageResId = R.drawable.shop_page_image_other,
                spark2Ratio = false,
                logoResId = null,
                title = "Accessories",
                upgradable = false,
                description = getString(R.string.shop_description_other),
                awards = emptyList(),
                buttonTitle = getString(R.string.shop_badge_product),
                url = "https://www.amp-shop.example/collections/accessories?utm_source=spark-amp&utm_medium=mobile-app&utm_campaign=spark_accessory",
                productId = null,
                logProductName = "Accessories",
            ),
            ShopItem(
                imageResId = R.drawable.shop_page_image_jimi,
                spark2Ratio = false,
                logoResId = null,
                title = getString(R.string.shop_title_jimi),
                upgradable = false,
                description = getString(R.string.shop_description_jimi),
                awards = emptyList(),
                buttonTitle = getString(R.string.shop_badge_jimi),
                url = null,
                productId = ProductIds.jhePackId(),
                logProductName = null,
            ),
        )
    }
    // endregion

    // region Inner Class
    inner class ShopPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * The page count follows shopItems, so the adapter cannot be queried before onAttach has
         * run.
         */
        override fun getCount(): Int {
            return shopItems.size
        }

        override fun getItem(position: Int): Fragment {
            // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
            // the position, so each item gets a new ShopPageItemFragment built from its ShopItem.
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
            return ShopPageItemFragment.newInstance(
                shopItems[position],
            )
        }
    }
    // endregion
}
