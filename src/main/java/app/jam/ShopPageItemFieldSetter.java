/*
 * Assigns a BillingRepository to ShopPageItemFragment's billingRepository field, replacing any
 * value stored by an earlier call.
 */
package app.jam;

import app.repository.BillingRepository;

import com.ixbevik.spark.architecture.view.fragment.menu.ShopPageItemFragment;

public abstract class ShopPageItemFieldSetter {

  public static void setBillingRepository(ShopPageItemFragment instance,
      BillingRepository billingRepository) {
    instance.billingRepository = billingRepository;
  }
}
