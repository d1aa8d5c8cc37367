package com.ixbevik.spark.architecture.exception

/**
 *  The requested device setting info is null
 */
class GetSettingInfoFailedException : Exception("Device setting info returned null.")
