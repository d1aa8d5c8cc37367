package com.ixbevik.spark.architecture.exception

/**
 *   When user declines Spark to access the Dropbox account when requesting permission.
 */
class NoDropboxPermissionException : Exception()
