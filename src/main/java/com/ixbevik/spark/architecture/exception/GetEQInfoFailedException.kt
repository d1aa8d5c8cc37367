package com.ixbevik.spark.architecture.exception

/**
 *  The requested EQ scenario info is null
 */
class GetEQInfoFailedException : Exception("EQ Scenario info returned null.")
