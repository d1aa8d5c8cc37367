package com.ixbevik.spark.utilities;

import java.util.List;

/**
 * Provides default analytics tracker implementations.
 */
public final class DefaultPresetsProvider {
    
    /**
     * Get the list of default analytics tracker implementations
     * @return List of AnalyticsTracker implementations
     */
    public static List<AnalyticsTracker> getDefaultPresets() {
        // Despite the class name, this returns analytics trackers, not presets, in the listed
        // order.
        return kotlin.collections.CollectionsKt.listOf(new AnalyticsTracker[]{AppsFlyerAnalytics.AppsFlyerAnalyticsCompanion.getInstance(), FirebaseTracker.Companion.getInstance(), ExponeaTracker.Companion.getInstance()});
    }

    public static final DefaultPresetsProvider INSTANCE = new DefaultPresetsProvider();
    
    private DefaultPresetsProvider() {}
}
