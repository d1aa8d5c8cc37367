package com.ixbevik.spark.architecture.exception

/**
 *  The requested device battery info is null
 */
class GetSystemInfoFailedException : Exception("Device battery info returned null.")
