package com.ixbevik.spark.architecture.exception

/**
 *  The exception meant for a response that contains no data
 */
class NullDataException : Exception()
