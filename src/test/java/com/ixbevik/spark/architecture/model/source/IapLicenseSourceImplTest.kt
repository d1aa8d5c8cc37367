/*
 * Calls the in-app licence endpoints through a Retrofit client aimed at the backend that
 * BackendRule runs for the test. Every call returns a flow, and first() takes its single answer.
 * The test walks one product through three states: unpaid with no licence, bought with a licence
 * that activation and listing both return, and refunded with no licence again. The purchase is
 * recorded in PlayStore between the calls.
 */
package com.ixbevik.spark.architecture.model.source

import android.app.Application
import app.api.IapApi
import backend.BackendRule
import com.android.billingclient.api.PlayStore
import com.google.gson.Gson
import com.ixbevik.spark.utilities.AppConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Licences of in-app purchases on the backend: none for an unpaid product, restored once bought, gone when refunded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IapLicenseSourceImplTest {
    /**
     * Starts the backend before each test and stops it afterwards.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * Built lazily, so the client is created only on first use inside the test body, after the
     * rule has started the backend.
     */
    private val source by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://${AppConfig.apiHost}")
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(OkHttpClient())
            .build()
        // Requests and responses are converted with Gson, and IapApi defines the endpoints.
        IapLicenseSourceImpl(retrofit.create(IapApi::class.java))
    }

    @Test
    fun aLicenceIsKeptOnlyForABoughtProductAndDroppedOnRefund() = runBlocking {
        // Before any purchase, posting a licence request for the product yields an empty list, and
        // activating the device finds nothing.
        assertEquals(emptyList<Any>(), source.postIapLicense(listOf("pack.blues"), "device-1").first())
        assertEquals(emptyList<Any>(), source.postIapActivate("device-1").first())

        // The licence post is repeated only after the purchase is recorded, and activation must
        // then return the product's iapId.
        PlayStore.setPurchased("pack.blues")
        source.postIapLicense(listOf("pack.blues"), "device-1").first()
        assertEquals(listOf("pack.blues"), source.postIapActivate("device-1").first().map { it.iapId })
        assertEquals(listOf("pack.blues"), source.getIapLicenses().first().map { it.iapId })

        // After the refund, the licence listing must be empty again.
        source.postIapRefund("pack.blues").first()
        assertEquals(emptyList<Any>(), source.getIapLicenses().first())
    }
}
