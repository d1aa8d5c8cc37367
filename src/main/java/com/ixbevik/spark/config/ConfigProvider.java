/*
 * Chooses which ConfigStore the app uses: a China build gets one created by AlibabaWrapper from
 * the Context, and any other build gets a local config that ignores the Context.
 */
package com.ixbevik.spark.config;

import android.content.Context;

import com.ixbevik.spark.utilities.AppEnvironment;

import configuration.ConfigStore;

public final class ConfigProvider {
    public static final ConfigProvider instance = new ConfigProvider();

    private ConfigProvider() {
    }

    /**
     * Default-argument entry point: when bit 0 of mask is set, the context argument is replaced by
     * null before provide runs.
     */
    public static ConfigStore provideDefault$default(ConfigProvider configProvider, Context context, int mask, Object obj) {
        if ((mask & 1) != 0) {
            context = null;
        }
        return configProvider.provide(context);
    }

    public final ConfigStore provide(Context context) {
        if (AppEnvironment.instance.isChinaBuild()) {
            return AlibabaWrapper.instance.createConfig(context);
        }
        return LocalConfig.instance.create();
    }
}
