package com.ixbevik.spark.architecture.exception

/**
 *  When Dropbox has issues and we don't know the error
 */
class UnknownDropboxException(val msg: String = "") : Exception(msg)
