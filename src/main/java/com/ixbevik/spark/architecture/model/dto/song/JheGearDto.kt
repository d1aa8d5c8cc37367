/*
 * Holds one gear entry from JSON, with dsp_id mapped to dspId. Null fields read back as empty
 * strings.
 */
package com.ixbevik.spark.architecture.model.dto.song

import com.google.gson.annotations.SerializedName

class JheGearDto {
    @SerializedName("dsp_id")
    var dspId: String? = ""
        get() = field ?: ""
    var name: String? = ""
        get() = field ?: ""
    var article: String? = ""
        get() = field ?: ""
}
