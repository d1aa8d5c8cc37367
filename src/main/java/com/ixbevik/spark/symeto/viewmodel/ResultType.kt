/*
 * Tags each chat result item as text, preset data or options.
 */
package com.ixbevik.spark.symeto.viewmodel

enum class ResultType {
    None,
    Text,
    PresetRawData,
    Options,
}
