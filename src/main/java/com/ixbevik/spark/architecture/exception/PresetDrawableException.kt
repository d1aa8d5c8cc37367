package com.ixbevik.spark.architecture.exception

/**
 *  Loading the preset drawable failed.
 */
class PresetDrawableException : Exception()
