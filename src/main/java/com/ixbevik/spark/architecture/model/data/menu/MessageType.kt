package com.ixbevik.spark.architecture.model.data.menu

/**
 * PgNewsItem falls back to IMPORTANT when no message type is given.
 */
enum class MessageType {
    /**
     * News Feed Important Message.
     */
    IMPORTANT,

    /**
     * News Feed Marketing Message.
     */
    MARKETING
}
