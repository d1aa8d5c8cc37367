package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Listener notified with the result of consuming a purchase.
 */
public interface ConsumeResponseListener {
    /**
     * Called to notify that consumption has finished.
     * @param billingResult result of the consumption operation
     * @param purchaseToken purchase token of the request
     */
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
