/*
 * Singleton whose getItems builds a list of three analytics trackers, each taken from its tracker
 * class's companion instance.
 */
package com.ixbevik.spark.utilities;

import java.util.List;

public final class MenuItemsProvider {
    public static final MenuItemsProvider instance = new MenuItemsProvider();

    private MenuItemsProvider() {
    }

    public final List getItems() {
        return kotlin.collections.m_2.n(new AnalyticsTracker[]{AppsFlyerAnalytics.Companion.getInstance(), LocalAnalytics.Companion.getInstance(), ServerAnalytics.Companion.getInstance()});
    }
}
