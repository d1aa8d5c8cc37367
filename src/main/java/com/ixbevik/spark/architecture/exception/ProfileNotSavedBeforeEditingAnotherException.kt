package com.ixbevik.spark.architecture.exception

/**
 *  The current profile is not saved before editing another profile.
 */
class ProfileNotSavedBeforeEditingAnotherException : Exception()
