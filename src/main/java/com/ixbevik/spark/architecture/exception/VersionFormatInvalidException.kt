package com.ixbevik.spark.architecture.exception

/**
 * The version format is invalid
 */
class VersionFormatInvalidException(msg: String) : Exception(msg)
