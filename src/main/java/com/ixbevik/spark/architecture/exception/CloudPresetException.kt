package com.ixbevik.spark.architecture.exception

/**
 *  Exception for cloud preset handling
 */
class CloudPresetException(val code: Int, val position: Int, val info: Any?) : Exception()
