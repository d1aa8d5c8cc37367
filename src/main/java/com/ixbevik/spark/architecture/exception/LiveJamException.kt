package com.ixbevik.spark.architecture.exception

/**
 *  Live Jam error with a message
 */
class LiveJamException(msg: String) : Exception(msg)
