/*
 * Sends analytics calls to a list of AnalyticsTracker listeners. initialize fills that list from
 * DefaultPresetsProvider and starts each listener with the application context. The logging
 * helpers all pass through dispatchEvent, which calls trackEvent on every listener, while
 * sendBundle calls checkEventArgs and notifyListeners calls setUserProperty. In staging builds,
 * dispatchEvent also writes each event to DebugLog and, while logged in, pushes it into
 * eventSubject for the toast pipeline. Until initialize runs, the list is empty, so no tracker
 * receives events.
 */
package com.ixbevik.spark.utilities

import app.analytics.AnalyticsEvent
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.event.EventCategory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.subjects.PublishSubject
import logging.DebugLog
import java.util.concurrent.TimeUnit

object AnalyticsDispatcher {

    /**
     * Only dispatchEvent feeds this subject, in staging while logged in. A PublishSubject with no
     * subscriber drops what it is given, as happens before initialize.
     */
    private val eventSubject: PublishSubject<String> = PublishSubject.create()
    private val listeners: MutableList<AnalyticsTracker> = mutableListOf()

    /**
     * Uses the Default category unless one is given and always targets Firebase. The track
     * overload with a category and logError also end here.
     */
    fun logEvent(
        category: String = EventCategory.value(EventCategory.Default),
        eventName: String,
        bundle: Bundle?
    ) = dispatchEvent(category, eventName, bundle, AnalyticTarget.Firebase)

    fun logEventTo(
        category: String,
        eventName: String,
        bundle: Bundle?,
        target: AnalyticTarget
    ) = dispatchEvent(category, eventName, bundle, target)

    fun track(category: String, eventName: String, bundle: Bundle?) = logEvent(category, eventName, bundle)

    fun track(bundle: Bundle, target: AnalyticTarget) = sendBundle(bundle, target)

    fun logError(event: String, extras: Bundle?) = logEvent(eventName = event, bundle = extras)

    fun logAnalyticEvent(event: AnalyticsEvent) =
        dispatchEvent(event.category, event.eventName, event.params, event.target)

    fun sendBundle(bundle: Bundle, target: AnalyticTarget = AnalyticTarget.Firebase) {
        listeners.forEach { listener -> listener.checkEventArgs(bundle, target) }
    }

    /**
     * The staging log and subject push happen first. After that, listeners are called in list
     * order in every build type.
     */
    private fun dispatchEvent(
        category: String,
        eventName: String,
        bundle: Bundle?,
        target: AnalyticTarget
    ) {
        if (AppConfig.isStaging) {
            val str = "category: $category eventName: $eventName bundle $bundle target:$target"
            DebugLog.log(str)
            if (AppConfig.isLoggedIn)
                eventSubject.onNext(str)
        }
        listeners.forEach { listener -> listener.trackEvent(category, eventName, bundle, target) }
    }

    fun logFirmwareUpdate(to: String, isMajor: Boolean) =
        logEvent(
            category = EventCategory.value(EventCategory.Hardware),
            eventName = if (isMajor) "FwMajorUpdate" else "FwMinorUpdate",
            bundle = Bundle().apply { putString("To", to) }
        )

    fun notifyListeners(key: String?, value: String?) {
        listeners.forEach { it.setUserProperty(key, value) }
    }

    // Lets debug events through only while AppConfig.isLoggedIn is set
    private object EnabledPredicate : Predicate<String> {
        override fun test(t: String): Boolean = AppConfig.isLoggedIn
    }

    private class ToastConsumer(
        val context: Context
    ) : Consumer<String> {
        override fun accept(t: String) {
            Toast.makeText(context, t, Toast.LENGTH_LONG).show()
        }
    }

    fun initialize(applicationContext: Context) {
        listeners.addAll(DefaultPresetsProvider.getDefaultPresets())
        listeners.forEach { it.initialize(applicationContext) }

        // take(1) ends each pass after one debounced batch, and repeat resubscribes so scan starts
        // a new batch. For example, events a and b sent within one second give one toast reading
        // a, a blank line, then b, and the next event starts over.
        if (AppConfig.isStaging) {
            // Joins queued debug events with a blank line and shows them as a toast
            eventSubject
                .filter(EnabledPredicate)
                .scan { one: String, two: String -> "$one\n\n$two" }
                .debounce(1, TimeUnit.SECONDS)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(
                    ToastConsumer(
                        applicationContext,
                    ),
                )
                .repeat()
                .subscribe()
        }
    }
}
