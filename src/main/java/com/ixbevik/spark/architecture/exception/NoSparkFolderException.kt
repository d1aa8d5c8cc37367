package com.ixbevik.spark.architecture.exception

/**
 *  Dropbox doesn't have Spark folder
 */
class NoSparkFolderException : Exception()
