package com.ixbevik.spark.architecture.exception

/**
 *  The requested hi-z mode is null
 */
class GetHiZModeFailedException : Exception("Hi-Z Mode returned null.")
