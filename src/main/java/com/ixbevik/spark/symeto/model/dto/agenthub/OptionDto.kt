/*
 * One selectable option: a required label, an optional title, and the follow-up prompt text from
 * next_prompt.
 */
package com.ixbevik.spark.symeto.model.dto.agenthub

import com.google.gson.annotations.SerializedName

data class OptionDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("label")
    val label: String,
    @SerializedName("next_prompt")
    val nextPrompt: String
)
