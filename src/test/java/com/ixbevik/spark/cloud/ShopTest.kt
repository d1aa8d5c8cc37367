/*
 * Opens the main screen against the fake backend, taps the Menu's shop row without signing in, and
 * waits until a resumed ShopPageItemFragment shows the shop description text.
 */
package com.ixbevik.spark.cloud

import backend.BackendRule
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.ShopPageItemFragment
import com.ixbevik.spark.cloud.CloudScreens.all
import com.ixbevik.spark.cloud.CloudScreens.await
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Menu's shop row opens the shop's product pages. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun theShopRowOpensTheProductPages() {
        val activity = CloudScreens.mainScreen()
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_shop)

        // The text is read from the app's resources, so the check follows whatever that string
        // resource holds.
        val description = activity.getString(R.string.shop_description_spark_neo_core)
        await { all(activity.supportFragmentManager).filterIsInstance<ShopPageItemFragment>().firstOrNull { it.isResumed && CloudScreens.shows(it, description) } }
    }
}
