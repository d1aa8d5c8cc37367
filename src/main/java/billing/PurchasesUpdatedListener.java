package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Callback that notifies about purchase updates.
 */
public interface PurchasesUpdatedListener {
    /**
     * Implement this method to get notifications for purchases updates.
     *
     * @param billingResult result of purchase flow
     * @param purchases list of purchases
     */
    void onPurchasesUpdated(BillingResult billingResult,
            List purchases);
}
