package com.ixbevik.spark.architecture.exception

/**
 *  Upload preset to auto tone failed
 */
class VelvaNixUploadPresetException(val presetId: String, val slot: Int) : Exception()
