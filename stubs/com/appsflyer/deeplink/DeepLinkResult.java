/* Stand-in for the AppsFlyer SDK's deep-link answer (see com/appsflyer/AppsFlyerLib.kt). */
package com.appsflyer.deeplink;

public class DeepLinkResult {
    public enum Status { FOUND, NOT_FOUND, ERROR }

    private final Status status;
    private final DeepLink deepLink;

    public DeepLinkResult(Status status, DeepLink deepLink) {
        this.status = status;
        this.deepLink = deepLink;
    }

    public Status getStatus() {
        return status;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    /** No link service is asked here, so there is never an error. */
    public String getError() {
        return null;
    }
}
