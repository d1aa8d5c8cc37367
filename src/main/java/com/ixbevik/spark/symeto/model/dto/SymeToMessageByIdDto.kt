/*
 * Holds a request id and an input string, plus a transient error field.
 */
package com.ixbevik.spark.symeto.model.dto

class SymeToMessageByIdDto {
    var request_id:String =""
    var input:String=""
    @Transient
    var error: Throwable? = null
}
