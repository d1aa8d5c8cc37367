package com.ixbevik.spark

import android.content.Context
import com.exponea.sdk.Exponea
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.ixbevik.spark.config.ServiceConfig
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import dagger.android.AndroidInjector
import di.DaggerAppComponent
import injection.InjectableApplication

abstract class SparkApplication : InjectableApplication() {

    private val lifecycleCallbacks = ActivityLifecycleTracker()

    companion object {
        // Set in onCreate, so reading context before that throws.
        private lateinit var sharedContext: Context

        val context: Context
            get() = sharedContext
    }

    override fun applicationInjector(): AndroidInjector<*> {
        val injector = DaggerAppComponent.builder().application(this).build()
        injector.injectMembers(injector)
        return injector
    }

    override fun onCreate() {
        super.onCreate()
        // Firebase's provider starts it before this on a device; a host that starts providers later
        // (Robolectric) gets it here. It does nothing when Firebase is already started.
        FirebaseApp.initializeApp(this)
        // Likewise Facebook's (the sign-in screen's Facebook login needs it started).
        FacebookSdk.sdkInitialize(this)
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // Set before the service and analytics setup below, so they can read
        // SparkApplication.context.
        sharedContext = applicationContext
        initHook()
        AnalyticsDispatcher.initialize(this)
        ServiceConfig.createService(this)
        // The token arrives asynchronously and only on success is passed to Exponea. A failure is
        // not handled here.
        FirebaseMessaging
            .getInstance()
            .getToken()
            .addOnSuccessListener {
                token ->
                    Exponea.handleNewToken(
                        applicationContext,
                        token
                    )
            }
    }

    private fun initHook() {
    }

    override fun onTerminate() {
        super.onTerminate()
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }
}
