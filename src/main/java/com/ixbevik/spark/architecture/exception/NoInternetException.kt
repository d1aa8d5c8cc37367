package com.ixbevik.spark.architecture.exception

/**
 *  The exception thrown when there is no internet
 */
class NoInternetException : Exception()
