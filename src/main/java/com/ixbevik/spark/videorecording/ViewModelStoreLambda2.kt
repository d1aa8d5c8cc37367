/*
 * Returns the activity's ViewModelStore on each call, as a no-argument producer for code that
 * needs the store.
 */
package com.ixbevik.spark.videorecording

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda2(private val activity: ComponentActivity) :
    Lambda<ViewModelStore>(0),
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
