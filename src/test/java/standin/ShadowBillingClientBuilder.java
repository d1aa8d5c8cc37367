/*
 * Host hook for the billing stand-in: under Robolectric, the app's BillingClient.Builder builds
 * PlayBillingStandIn (stubs/) in place of the client that binds to Google Play's service.
 */
package standin;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayBillingStandIn;
import com.android.billingclient.api.PurchasesUpdatedListener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = BillingClient.Builder.class, isInAndroidSdk = false)
public class ShadowBillingClientBuilder {
    @RealObject private BillingClient.Builder realBuilder;
    private PurchasesUpdatedListener listener;

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return realBuilder;
    }

    @Implementation
    protected BillingClient build() {
        return new PlayBillingStandIn(listener);
    }
}
