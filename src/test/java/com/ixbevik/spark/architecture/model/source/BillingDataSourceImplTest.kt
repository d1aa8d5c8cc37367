/*
 * Runs the app's billing source against the PlayStore billing library and a one-product catalogue,
 * and advances the paused main looper after each step so the client's queued callbacks run. The
 * source is built, connects and loads product details. A purchase flow is launched while a
 * collector on the main dispatcher records every response from getProducts. PlayStore then records
 * a purchase, and a reconnect must report it in the purchase history. PlayStore keeps purchases
 * between tests, so it is cleared after each one.
 */
package com.ixbevik.spark.architecture.model.source

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStore
import com.ixbevik.spark.architecture.model.data.BillingResponse
import com.ixbevik.spark.architecture.model.dto.PaidProductDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's Play Billing source on the billing stand-in: products load, a purchase ends unpaid, bought ones count. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingDataSourceImplTest {
    /**
     * Catalogue that gives the source exactly one id, "pack.blues", to query; every other lookup
     * comes back empty, null or false.
     */
    private val products = object : PaidProductSource {
        override fun getProductList(): List<PaidProductDto> = emptyList()
        override fun getPaidProduct(productId: String): PaidProductDto? = null
        override fun isPurchased(productId: String) = false
        override fun getAllProducts() = listOf("pack.blues")
    }

    /**
     * PlayStore is called on the class, not an instance, so its purchases would otherwise carry
     * into the next test.
     */
    @After
    fun forgetPurchases() = PlayStore.clear()

    /**
     * Robolectric's main looper is paused, so billing callbacks and main-dispatcher coroutines run
     * only when this drains the queue.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aPurchaseEndsUnpaidAndOnlyABoughtProductCountsAsOwned() {
        val source = BillingDataSourceImpl(RuntimeEnvironment.getApplication(), products)
        idle()
        // The details exist only because the idle above let the connection and product query
        // finish; `!!` fails the test otherwise.
        val details = source.getProductDetails("pack.blues")!!
        assertTrue(source.isPurchased("pack.blues"))

        val responses = mutableListOf<BillingResponse>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { source.getProducts().collect { responses.add(it) } }
        // Runs the launched coroutine up to its collect, so the collector is subscribed before the
        // purchase flow reports anything.
        idle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only the launch's own response code is returned here; the flow's outcome arrives later
        // through getProducts.
        assertEquals(BillingClient.BillingResponseCode.OK, source.launchPurchaseFlow(activity, details))
        idle()
        // Exactly one response must have been collected, so a duplicate emission would also fail.
        assertEquals(listOf<BillingResponse>(BillingResponse.UserCanceled), responses)
        assertTrue(source.getPurchaseHistory().isEmpty())

        PlayStore.setPurchased("pack.blues")
        source.disconnect()
        // After disconnect, this idle lets the source reconnect and query again, now seeing the
        // recorded purchase.
        idle()
        assertEquals(listOf("pack.blues"), source.getPurchaseHistory())
        assertFalse(source.isPurchased("pack.blues"))
        // Stops the collector, which would otherwise keep the main-dispatcher coroutine alive past
        // the test.
        scope.cancel()
    }
}
