/*
 * Looks up a string by resource id without callers needing a Context.
 */
package com.ixbevik.spark.architecture.model.data

import androidx.annotation.StringRes

interface StringResource {
    fun getString(@StringRes resId: Int): String
}
