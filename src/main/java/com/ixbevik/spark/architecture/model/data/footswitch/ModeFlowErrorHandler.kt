/*
 * Error handler for FootSwitchMode flows that passes the throwable on to Dc.a_2.a.k.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<FootSwitchMode>.modeFlowErrorHandler(e: Throwable) =
    Dc.a_2.a.k(e)
