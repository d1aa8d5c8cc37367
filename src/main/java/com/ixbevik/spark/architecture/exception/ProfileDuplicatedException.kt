package com.ixbevik.spark.architecture.exception

/**
 *  The profile is duplicated.
 */
class ProfileDuplicatedException : Exception()
