/*
 * Picks the NetworkService for the app from the build type. Internal builds get a wrapper instance
 * obtained for the given context, and all other builds get the RemoteConfigManager singleton. Both
 * the no-argument overload and the mask overload end up in createService(Context).
 */
package com.ixbevik.spark.config;

import android.content.Context;

import network.NetworkService;

import com.ixbevik.spark.utilities.AppConfig;

public final class ServiceConfig {
    
    public static final ServiceConfig INSTANCE = new ServiceConfig();
    
    private ServiceConfig() {}

    // Kotlin default-argument overload: bit 0 of the mask drops the context.
    public static NetworkService createService$default(ServiceConfig config, Context context, int mask, Object unused) {
        // Example: mask 1 or mask 3 passes null, while mask 0 or mask 2 passes the caller's
        // context.
        return config.createService((mask & 1) != 0 ? null : context);
    }

    
    public static NetworkService createService(Context context) {
        if (AppConfig.INSTANCE.isInternalBuild()) {
            return AlibabaWrapper.Companion.getInstance(context);
        } else {
            return RemoteConfigManager.Companion.getInstance();
        }
    }

    public static NetworkService createService() {
        // With null, an internal build asks the wrapper for its instance without a context; other
        // builds ignore the argument.
        return createService(null);
    }
}
