/*
 * Holds a status string and a list of preset ids, plus an error field that serialization skips.
 */
package com.ixbevik.spark.symeto.model.dto

class ResultOfSingleRequestDto {
    var status:String=""
    @Transient
    var error: Exception?=null
    var result_preset_list = listOf<CommonDataClass.Id>()
}
