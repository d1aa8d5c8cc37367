package com.ixbevik.spark.architecture.model.data.footswitch

import K8.n_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow

/**
 * Each collection subscribes anew through asFlow, and cancelling the collector disposes that
 * subscription.
 */
internal fun <T : Any> n_2<T>.batteryLevelFlowBody(): Flow<T> = asFlow()
