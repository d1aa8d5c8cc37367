/*
 * Declares product lookups: the full PaidProductDto list, one product by id, a purchase check by
 * id, and all products as a String list.
 */
package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.dto.PaidProductDto;

import java.util.List;

public interface PaidProductSource {
  List<PaidProductDto> getProductList();

  PaidProductDto getPaidProduct(String productId);

  boolean isPurchased(String productId);

  List<String> getAllProducts();
}
