/*
 * Adapts a single-argument Consumer to the details listener: the accepted value is cast to
 * BillingResult and forwarded with a null details list, so listeners must tolerate a null list.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import java.util.function.Consumer;

/**
 * Forwards a result to the listener without any details.
 */
public final class SkuDetailsCallbackAdapter implements Consumer {
   public final SkuDetailsListener listener;

   public SkuDetailsCallbackAdapter(SkuDetailsListener listener) {
      this.listener = listener;
   }

   @Override
   public final void accept(Object result) {
      this.listener.onSkuDetailsResponse((BillingResult) result, null);
   }
}
