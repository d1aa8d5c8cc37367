package com.ixbevik.spark.architecture.model.source;

import android.app.Activity;

import java.util.List;

public interface BillingSource {
  void connect();

  void disconnect();

  jb.e_2 getProducts();

  jb.e_2 getPurchases();

  boolean isPurchased(String productId);

  /**
   * Takes an Activity plus a product details object, such as one from getProductDetails, and
   * returns an int result.
   */
  int launchPurchaseFlow(Activity activity, com.android.billingclient.api.e_2 productDetails);

  com.android.billingclient.api.e_2 getProductDetails(String productId);

  List getPurchaseHistory();

  void consumePurchase(String purchaseToken);
}
