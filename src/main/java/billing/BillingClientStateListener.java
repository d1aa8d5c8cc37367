package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Listener to be called on setup completion.
 */
public interface BillingClientStateListener {
    /**
     * Called when setup is finished.
     * @param responseCode the result of the setup
     */
    void onBillingSetupFinished(BillingResult responseCode);

    /**
     * Called when the billing service is disconnected.
     */
    void onBillingServiceDisconnected();
}
