package com.ixbevik.spark.architecture.exception

/**
 *  Spark Control command failed
 */
class SparkControlCommandFailureException(message: String?) : Exception(message)
