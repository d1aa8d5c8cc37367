/* Stand-in for the AppsFlyer SDK's resolved deep link (see com/appsflyer/AppsFlyerLib.kt). */
package com.appsflyer.deeplink;

import java.util.Map;

public class DeepLink {
    private final Map<String, String> values;

    public DeepLink(Map<String, String> values) {
        this.values = values;
    }

    public String getStringValue(String key) {
        return values.get(key);
    }
}
