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
    public final List getDefaultPresets() {
        // Despite the class name, this returns analytics trackers, not presets, in the listed
        // order.
        return kotlin.collections.m_2.n(new AnalyticsTracker[]{AppsFlyerAnalytics.Companion.getTracker(), FirebaseTracker.Companion.getTracker(), ExponeaTracker.Companion.getTracker()});
    }

    public static final DefaultPresetsProvider INSTANCE = new DefaultPresetsProvider();
    
    private DefaultPresetsProvider() {}
}
