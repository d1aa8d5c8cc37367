/*
 * Holds three strings from a response: data, errors and message, each defaulting to empty.
 */
package com.ixbevik.spark.symeto.model.dto

class ActionTrackingResponseDto {
    var data: String = ""
    var errors: String = ""
    var message: String = ""
}
