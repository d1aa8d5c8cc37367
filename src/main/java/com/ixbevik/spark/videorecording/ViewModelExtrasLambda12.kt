/*
 * Supplies CreationExtras for view model creation: it uses the given producer when there is one
 * and otherwise falls back to the activity's default extras.
 */
package com.ixbevik.spark.videorecording

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelExtrasLambda12(private val producer: (() -> CreationExtras)?, private val activity: ComponentActivity) :
    Lambda<CreationExtras>(0),
    () -> CreationExtras {
    override fun invoke(): CreationExtras =
        producer?.invoke() ?: activity.defaultViewModelCreationExtras
}
