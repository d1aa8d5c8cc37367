/*
 * Returns the activity's default ViewModelProvider.Factory on each call, so it can serve wherever
 * a no-argument factory producer is expected.
 */
package com.ixbevik.spark.videorecording

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ViewModelFactoryLambda7(private val activity: ComponentActivity) :
    Lambda<ViewModelProvider.Factory>(0),
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
