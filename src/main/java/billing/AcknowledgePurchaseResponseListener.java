package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Callback notified with the result of acknowledging a purchase.
 */
public interface AcknowledgePurchaseResponseListener {
    /**
     * Called when the acknowledge request has been processed.
     *
     * @param responseCode the result of the request
     */
    void onAcknowledgePurchaseResponse(BillingResult responseCode);
}
