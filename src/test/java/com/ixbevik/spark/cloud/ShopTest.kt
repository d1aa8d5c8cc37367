package com.ixbevik.spark.cloud

import android.content.Intent
import android.widget.Button
import backend.BackendRule
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.ShopPageItemFragment
import com.ixbevik.spark.cloud.CloudScreens.all
import com.ixbevik.spark.cloud.CloudScreens.await
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 55: the Menu's shop row opens the shop's pages; a product page's button opens the product in the web store. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun aProductPageOpensItsWebStorePage() {
        val activity = CloudScreens.mainScreen()
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_shop)

        val page = await { all(activity.supportFragmentManager).filterIsInstance<ShopPageItemFragment>().firstOrNull { it.isResumed && it.view != null } }
        (CloudScreens.find(page.requireView()) { it is Button && it.hasOnClickListeners() } as Button).performClick()

        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        assertTrue(started.any { it.action == Intent.ACTION_VIEW && it.dataString!!.startsWith("https://www.amp-shop.example/") })
    }
}
