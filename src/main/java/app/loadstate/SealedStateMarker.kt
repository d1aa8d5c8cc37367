package app.loadstate

/**
 * This is just a marker base class.
 */
sealed class SealedStateMarker
