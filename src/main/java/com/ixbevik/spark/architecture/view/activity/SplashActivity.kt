/*
 * Shows a full-screen splash, starts tracking and, outside internal builds, refreshes billing
 * data, then routes the launch to MainActivity. onCreate picks a route from the app link type:
 * AppsFlyer OneLink waits for an async deep-link callback, a Spark deep link is parsed from the
 * intent data, and anything else is forwarded unchanged. Every route goes through launchMain,
 * which copies the incoming intent, retargets it and adds extras. Below Android S the start is
 * delayed on a main-thread handler, and onDestroy clears its pending posts.
 */
package com.ixbevik.spark.architecture.view.activity

import injection.Injector
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.util.AppLinkHelper
import app.repository.BillingRepository
import app.ui.binding.ThumbnailBinding
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.model.data.AppLinkType
import com.ixbevik.spark.architecture.model.data.SparkDeepLinkData
import com.ixbevik.spark.architecture.model.data.SparkDeepLinkPathType
import com.ixbevik.spark.utilities.AppConfig
import logging.Logger
import tracking.TrackingInitializer

class SplashActivity : AppCompatActivity() {
    /**
     * Lateinit and never assigned in this class, so it must be set from outside before onCreate
     * reads it.
     */
    lateinit var billingRepository: BillingRepository

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val splashDelayMillis = 2000L

    /**
     * Returns null when the path isn't recognised; otherwise it collects every key the path type
     * declares, in that order. For a path with keys a and b and query ?a=1, arguments become {a=1,
     * b=null}, since absent query parameters are stored as null rather than skipped.
     */
    private fun parseDeepLink(uri: Uri?): SparkDeepLinkData? {
        val path = SparkDeepLinkPathType.getSparkDeepLinkPathType(uri?.path) ?: return null
        val parameterKeys = path.parameterKeys
        val arguments = LinkedHashMap<String, String?>()
        for (parameterKey in parameterKeys) {
            arguments[parameterKey] = uri?.getQueryParameter(parameterKey)
        }
        return SparkDeepLinkData(path, arguments)
    }

    private fun launchMain(
        deferredIntent: Intent?,
        productId: String?,
        deepLinkData: SparkDeepLinkData?,
        analyticsFrom: String?,
    ) {
        // With a null intent nothing launches and the splash is not finished.
        if (deferredIntent == null) return
        // Copying keeps the incoming action, data and extras; only the component changes, and each
        // extra is added only when its value is non-null.
        val intent = Intent(deferredIntent).apply {
            component = ComponentName(this@SplashActivity, MainActivity::class.java)
            if (productId != null) {
                putExtra("product", productId)
            }
            if (deepLinkData != null) {
                putExtra("intent_spark_deep_link_path", deepLinkData)
            }
            if (analyticsFrom != null) {
                putExtra("key_analytics_from", analyticsFrom)
            }
        }

        // Start immediately
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            startIntentAndFinish(intent)
            return
        }

        // Delaying startActivity
        mainHandler.postDelayed(
            { startIntentAndFinish(intent) },
            splashDelayMillis,
        )
    }

    /**
     * Finishing right after starting keeps the splash out of the back stack.
     */
    private fun startIntentAndFinish(intent: Intent) {
        startActivity(intent)
        finish()
    }

    private fun initOneLinkDeepLinks() {
        val appsFlyerInstance = AppsFlyerLib.getInstance()
        appsFlyerInstance.setMinTimeBetweenSessions(0)
        appsFlyerInstance.setDebugLog(false)
        // Launching for this route waits until the callback delivers a result to
        // handleDeepLinkResult.
        appsFlyerInstance.subscribeForDeepLink { result -> handleDeepLinkResult(result) }
    }

    private fun handleDeepLinkResult(deepLinkResult: DeepLinkResult) {
        when (deepLinkResult.status) {
            DeepLinkResult.Status.FOUND -> {
                Logger.info("[initOnelink] Deep link found")
                // If the payload has no deep_link value, the URI is null and whatever
                // parseDeepLink returns is passed on; the launch happens either way, tagged Web.
                val deepLinkStr: String? = deepLinkResult.deepLink.getStringValue("deep_link")
                val appLinkUri = deepLinkStr?.let { Uri.parse(it) }
                val deepLinkData = parseDeepLink(appLinkUri)
                launchMain(intent, null, deepLinkData, "Web")
            }
            // Only FOUND reaches launchMain; this branch and the error branch just log.
            DeepLinkResult.Status.NOT_FOUND -> {
                Logger.info("[initOnelink] Deep link not found")
            }
            else -> {
                val deepLinkError = deepLinkResult.error
                Logger.info("[initOnelink] There was an error getting Deep Link data: $deepLinkError")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so injection is done before billingRepository is read below.
        Injector.inject(this)
        super.onCreate(savedInstanceState)

        WindowCompat
            .getInsetsController(window, window.decorView)
            .hide(WindowInsetsCompat.Type.systemBars())
        window.statusBarColor = Color.TRANSPARENT

        val binding = ThumbnailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        TrackingInitializer.init(this)
        if (!AppConfig.isInternalBuild()) {
            billingRepository.refreshBillingData()
        }

        // Without an intent the splash stays up and no route is taken.
        val intent = intent ?: return

        val appLinkType = AppLinkHelper.getAppLinkType(intent)
        if (appLinkType == AppLinkType.AppsFlyerOneLink) {
            initOneLinkDeepLinks()
        } else if (appLinkType == AppLinkType.SparkDeepLink) {
            val deepLinkData = parseDeepLink(intent.data)
            launchMain(intent, null, deepLinkData, "Notification")
        } else {
            launchMain(intent, null, null, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending delayed launch so MainActivity isn't started after the splash is gone.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent is forwarded with no deep-link parsing and no analytics source.
        launchMain(intent, null, null, null)
    }
}
