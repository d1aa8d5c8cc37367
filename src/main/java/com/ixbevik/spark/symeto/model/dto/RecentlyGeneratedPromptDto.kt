/*
 * Holds a prompt's input, message id and thumbnail URL, plus an error field that serialization
 * skips.
 */
package com.ixbevik.spark.symeto.model.dto

class RecentlyGeneratedPromptDto {
    @Transient
    var error: Throwable? = null
    var input: String? = ""
    var message_id: String? = ""
    var thumbnailUrl: String = ""
}
