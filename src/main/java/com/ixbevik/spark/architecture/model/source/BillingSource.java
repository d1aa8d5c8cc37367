/*
 * Declares a billing contract: connect and disconnect, product and purchase results published as a
 * SharedFlow of BillingResponse, and per-id queries. launchPurchaseFlow needs an Activity plus a
 * ProductDetails, which getProductDetails returns for a product id.
 */
package com.ixbevik.spark.architecture.model.source;

import android.app.Activity;

import java.util.List;

public interface BillingSource {
  void connect();

  void disconnect();

  kotlinx.coroutines.flow.SharedFlow<com.ixbevik.spark.architecture.model.data.BillingResponse> getProducts();

  kotlinx.coroutines.flow.SharedFlow<com.ixbevik.spark.architecture.model.data.BillingResponse> getPurchases();

  boolean isPurchased(String productId);

  int launchPurchaseFlow(Activity activity, com.android.billingclient.api.ProductDetails productDetails);

  com.android.billingclient.api.ProductDetails getProductDetails(String productId);

  List<String> getPurchaseHistory();

  void consumePurchase(String purchaseToken);
}
