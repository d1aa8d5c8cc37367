/*
 * Turns an RxJava Observable into a Kotlin Flow by delegating to asFlow.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow

internal fun <T : Any> Observable<T>.batteryLevelFlowBody(): Flow<T> = asFlow()
