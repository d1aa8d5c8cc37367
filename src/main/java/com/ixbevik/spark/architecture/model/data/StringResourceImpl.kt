/*
 * Resolves each string id through the Context passed in at construction.
 */
package com.ixbevik.spark.architecture.model.data

import android.content.Context
import androidx.annotation.StringRes

class StringResourceImpl(private val applicationContext: Context) : StringResource {
    override fun getString(@StringRes resId: Int) = applicationContext.getString(resId)
}
