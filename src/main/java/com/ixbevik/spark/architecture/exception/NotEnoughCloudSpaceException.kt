package com.ixbevik.spark.architecture.exception

/**
 *  The remaining cloud storage is not enough
 */
class NotEnoughCloudSpaceException : Exception()
