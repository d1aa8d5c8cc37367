/*
 * Bridges a single-argument Consumer callback to the two-argument consume listener, casting the
 * accepted object to BillingResult and passing it with the token read from the stored params at
 * call time.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import java.util.function.Consumer;

/**
 * Forwards a result to the listener together with the params' purchase token.
 */
public final class ConsumeCallbackAdapter implements Consumer {
   public final ConsumeResponseListener listener;
   public final AcknowledgePurchaseParams params;

   public ConsumeCallbackAdapter(ConsumeResponseListener listener, AcknowledgePurchaseParams params) {
      this.listener = listener;
      this.params = params;
   }

   @Override
   public final void accept(Object result) {
      // An argument that is not a BillingResult raises ClassCastException here.
      this.listener.onConsumeResponse((BillingResult) result, this.params.getPurchaseToken());
   }
}
