/*
 * Holds a hardware registration response: an error text, a status code and nested product, order,
 * serial and warranty details.
 */
package com.ixbevik.spark.architecture.model.dto

class RegisterHwDto {

    val error: String = ""
    var status: Int? = null
        private set
    var data: Data? = null
        private set

    class Data {

        val id = ""
        val name = ""
        val productName = ""
        val productPic = ""
        val sku = ""
        val orderNumber = ""
        val sn = ""
        val purchaseBy = ""
        val warrantyStatus = ""
        val transferStatus = ""
        /**
         * Private setters leave both flags null unless set from within Data.
         */
        var isFilledWarrantyData: Boolean? = null
            private set
        var isRegistered: Boolean? = null
            private set
    }
}
