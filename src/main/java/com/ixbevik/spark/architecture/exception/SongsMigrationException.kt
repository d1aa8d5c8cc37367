package com.ixbevik.spark.architecture.exception

/**
 *  The error occurred when migrating the songs
 */
class SongsMigrationException(val songId: String, val throwable: Throwable? = null, override val message: String? = null) : Exception()
