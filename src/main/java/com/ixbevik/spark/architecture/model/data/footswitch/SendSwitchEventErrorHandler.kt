package com.ixbevik.spark.architecture.model.data.footswitch

import Dc.a_2

internal object SendSwitchEventErrorHandler {
    /**
     * Only logs; the catching flow then completes instead of throwing.
     */
    suspend operator fun invoke(e: Throwable) {
        a_2.a.e(e)
    }
}
