/*
 * Models a hardware ownership response. Status and error text sit at the top level, with a Data
 * block of serial-number checks and record details, and the texts for a default serial number
 * popup.
 */
package com.ixbevik.spark.architecture.model.dto

class HwOwnershipDto {
    var data: Data? = null
    var error: String? = null
    var status: Int? = null
    class Data {
        var defaultSNPopup: DefaultSNPopUp? = null
        var isDefaultSN: Boolean? = null
        var isHolder: Boolean? = null
        var isRegistered: Boolean? = null
        var isValid: Boolean? = null
        var recordId: String? = null
        var sku: String? = null
    }

    class DefaultSNPopUp {
        var buttonCancelText: String? = null
        var buttonSubmitText: String? = null
        var content: String? = null
        var ctaLink: String? = null
        var title: String? = null
    }
}
