/*
 * Holds a returned message id and an error message string, plus a transient error.
 */
package com.ixbevik.spark.symeto.model.dto

class SendMessageReturnDto {
    @Transient
    var error: Throwable? = null
    var message_id: String = ""
    var err_msg: String = ""
}
