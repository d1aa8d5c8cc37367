package com.ixbevik.spark.utilities

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.ixbevik.spark.SparkApplication

/** The application's context, which SparkApplication keeps from its onCreate. */
fun appContext(): Context = SparkApplication.context

/** The colour that a colour resource has in this context. */
@ColorInt
fun Context.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
