package com.ixbevik.aijam

/**
 * The media types of what the AI-Jam service is sent: recorded audio and MIDI, their JSON
 * metadata, and the zipped jam-feedback upload.
 */
object AiJamConstants {
    fun audioMimeType() = "audio/*"

    fun jsonMimeType() = "application/json"

    fun uploadMediaType() = "application/zip"
}
