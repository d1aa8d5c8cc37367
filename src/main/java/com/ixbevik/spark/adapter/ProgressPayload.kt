/*
 * Maps each changeable cell field to the view holder method that rebinds only that field.
 */
package com.ixbevik.spark.adapter

enum class ProgressPayload(val diffFunction: (ProgressionViewHolder, ProgressionData) -> Unit) {
    Chord(ProgressionViewHolder::bindTitle),
    IsSelected(ProgressionViewHolder::bindSelected),
    IsLoopNotEnabled(ProgressionViewHolder::bindLoopEnabled),
    Mark(ProgressionViewHolder::bindMark),
}
