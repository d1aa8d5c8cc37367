package com.ixbevik.spark.architecture.exception

/**
 *  Unlock for the artist pack failed
 */
class ArtistPackUnlockFailedException : Exception("Artist pack unlock failed.")
