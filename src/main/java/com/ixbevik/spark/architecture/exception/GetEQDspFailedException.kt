package com.ixbevik.spark.architecture.exception

/**
 *  The requested EQ scenario dsp is null
 */
class GetEQDspFailedException : Exception("EQ Scenario dsp returned null.")
