/*
 * Action button fields whose getters each turn a stored null into an empty string.
 */
package com.ixbevik.spark.architecture.model.dto.profile

class ActionButtonDto {
    var text: String? = null
        get() = field ?: ""
    var type: String? = null
        get() = field ?: ""
    var value: String? = null
        get() = field ?: ""
}
