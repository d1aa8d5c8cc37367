/*
 * Handles the callback sent after the user picks an app in a share chooser. It turns the chosen
 * app's package name into a short label and logs an analytics event whose kind is selected by an
 * integer source code in the intent extras. For source 1 outside internal builds, it also sends
 * the user's profile data through the injected API service on a global coroutine.
 */
package com.ixbevik.spark.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsEvents
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.network.ListrakApiService
import com.ixbevik.spark.network.dto.safeCall
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import com.ixbevik.spark.videorecording.ShareContent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger

@AndroidEntryPoint(BroadcastReceiver::class)
internal class ShareBroadcastReceiver : Hilt_ShareBroadcastReceiver() {

    companion object

    @Inject
    lateinit var cloud: PGEvreTia

    @Inject
    lateinit var listrakApiService: ListrakApiService

    /**
     * Resolve clicked target.
     * @param clickedComponent ComponentName? clicked component.
     * @return String clicked target.
     */
    private fun resolveShareTarget(clickedComponent: ComponentName?): String {
        // A null component gives an empty name, which matches no fragment and is returned as an
        // empty label.
        val packageName = clickedComponent?.packageName ?: ""
        Logger.v(packageName)
        // The first matching fragment wins. An unmatched name such as com.example.app is returned
        // unchanged as the label.
        return when {
            packageName.contains("facebook") -> "Facebook"

            packageName.contains("instagram") -> "Instagram"

            packageName.contains("twitter") -> "Twitter"

            packageName.contains("com.ss.android.ugc") -> "Tiktok"

            packageName.contains("com.tencent.mm") -> "Wechat"

            else -> packageName
        }
    }

    /**
     * Use api (listrak) to send event.
     *
     * The request content is from [ShareContent]
     *
     * @return Job job handler
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun sendListrakEvent(context: Context) = GlobalScope.launch {
        val userProfile = cloud.userProfile
        // The request is only sent when a profile with an email exists; otherwise the coroutine
        // ends without doing anything.
        if (userProfile?.email != null) {
            // The country is taken from the first locale of the current configuration.
            val country = context.resources.configuration.locales.get(0).country

            safeCall {
                // The arguments are the email, the display name or an empty string, the country,
                // and the id from ShareContent.
                listrakApiService.sendEventById(
                    userProfile?.email!!,
                    userProfile.displayName ?: "",
                    country!!,
                    ShareContent.VideoShareListrakId.value()
                )
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // This must run before the injected fields are read, because the Hilt base receiver
        // performs injection here.
        super.onReceive(context, intent)
        val chosenComponent = intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        // The source is null when the intent or its extras are missing, and 0 when the key is
        // absent; neither value matches a branch, so nothing is logged.
        val source = intent?.extras?.getInt("bundle_key_source")
        val clickTarget = resolveShareTarget(chosenComponent)

        // Source 1 logs a video recording share, 2 logs a share event built by the factory, and 4
        // logs a firmware update action using the label.
        when (source) {
            1 -> {
                AnalyticsDispatcher.logEvent(
                    EventCategory.nameOf(EventCategory.VideoRecording),
                    "Share",
                    Bundle().apply {
                        putString("To", clickTarget)
                    }
                )
                // Internal builds log the analytics event but skip the external request.
                if (!AppConfig.isInternalBuild) {
                    sendListrakEvent(context!!)
                }
            }

            2 -> {
                AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.factory.createShareEvent(clickTarget))
            }

            3 -> {
            }

            4 -> {
                AnalyticsDispatcher.logEvent(
                    EventCategory.nameOf(EventCategory.Hardware),
                    "FwUpdate",
                    Bundle().apply {
                        putString("Action", clickTarget)
                    }
                )
            }
        }
    }
}
