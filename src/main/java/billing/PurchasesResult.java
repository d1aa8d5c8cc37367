/*
 * Pairs a billing result with a purchase list exactly as given to the constructor; both fields are
 * final and the getters return them as stored, without null checks.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

/**
 * Result of querying purchases.
 */
public final class PurchasesResult {
    private final BillingResult billingResult;
    private final List purchases;

    public PurchasesResult(BillingResult billingResult,
            List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public List getPurchases() {
        return purchases;
    }
}
