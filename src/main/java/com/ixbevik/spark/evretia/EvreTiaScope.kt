/*
 * Supplies a coroutine scope whose whole context is Dispatchers.IO, with no Job to cancel it as a
 * group.
 */
package com.ixbevik.spark.evretia

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

internal class EvreTiaScope : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
}
