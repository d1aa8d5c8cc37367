/*
 * Stores a BillingRepository in a ShopPageItemFragment's billingRepository field, overwriting any
 * earlier value; null stays null.
 */
package app.devices;

import com.ixbevik.spark.architecture.view.fragment.menu.ShopPageItemFragment;

import app.repository.BillingRepository;

public abstract class ShopPageItemFragmentInjector {
    public static void inject(ShopPageItemFragment object, BillingRepository billingRepository) {
        object.billingRepository = billingRepository;
    }
}
