package com.ixbevik.spark.architecture.exception

/**
 *  Auto Tone api failed
 */
class VelvaNixApiFailedException(val throwable: Throwable) : Exception()
