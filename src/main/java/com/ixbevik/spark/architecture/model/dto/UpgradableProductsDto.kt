/*
 * Models upgradeable and registered product lists, with snake_case property names that match their
 * keys directly.
 */
package com.ixbevik.spark.architecture.model.dto

class UpgradableProductsDto {

    var upgradeable_products: UpgradableProducts? = null
    var registered_products: List<RegisteredProduct> = listOf()

    class UpgradableProducts {

        var max_amount: Int = 0
        var products: List<UpgradableProduct> = listOf()
    }

    class UpgradableProduct {

        var sku: String? = null
        /**
         * Unlike the outer max_amount, which defaults to 0, this per-product limit stays null
         * until set.
         */
        var max_amount: Int? = null
    }

    class RegisteredProduct {

        var sku: String? = null
        var amount: Int? = null
    }
}
