/*
 * Holds only a request_id string, which defaults to empty.
 */
package com.ixbevik.spark.symeto.model.dto

class MoreLikeThisResponseDto {
    var request_id:String = ""
}
