/*
 * Holds one analytics event: its category, name, optional Bundle parameters and target, which
 * default to the Default category and Firebase.
 */
package app.analytics

import android.os.Bundle

import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.event.EventCategory

open class AnalyticsEvent(
    val category: String = EventCategory.categoryName(EventCategory.Default),
    event: String,
    val params: Bundle?,
    val target: AnalyticTarget = AnalyticTarget.Firebase,
) {
    val eventName = event
}
