package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Listener for the purchase history request.
 */
public interface PurchaseHistoryListener {
    /**
     * Gets the request's result and an untyped purchase list.
     */
    void onPurchaseHistoryResponse(BillingResult billingResult,
            List purchaseList);
}
