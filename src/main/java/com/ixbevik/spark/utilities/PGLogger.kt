package com.ixbevik.spark.utilities

import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger

/**
 * Shared through getLogger. tagPrefix is common to all threads, while the pending tag is kept per
 * thread.
 */
class PGLogger {

    private var tagPrefix: String = ""

    // ThreadLocal to hold the tag for the *current* method call
    private val _pendingTag = ThreadLocal<String>()

    // Helper to consume the tag once used
    private fun consumeTag(): String? {
        val tag = _pendingTag.get()
        // Clear the tag after use to prevent it from applying to the next log call
        if (tag != null) {
            _pendingTag.remove()
        }
        return tag
    }

    /**
     * Each read consumes the pending tag, so one withTag applies to one log call. Returns null
     * while disabled, which makes the log methods no-ops.
     */
    private val logger: Logger.LogChannel?
        get() {
            if (isEnabled()) {
                return Logger.tag("$tagPrefix${consumeTag() ?: ""}")
            }
            return null
        }

    /**
     * Sets the tag for the very next log call made from the current thread.
     */
    fun withTag(tag: String): PGLogger {
        // Since PGLogger is used as a singleton, the calling code must manage
        // the instance and call this method immediately before the logging call.
        _pendingTag.set(tag)
        return this
    }

    fun withTagPrefix(value: String): PGLogger {
        tagPrefix = value
        return this
    }

    fun logDebug(message: String, vararg args: Any?) {
        logger?.debug(message, args)
    }

    fun logInfo(message: String, vararg args: Any?) {
        logger?.info(message, args)
    }

    fun logWarning(message: String?, vararg args: Any?) {
        logger?.warn(message, args)
    }

    /**
     * Ignores any pending tag. While disabled, the throwable goes to Crashlytics instead.
     */
    fun logError(t: Throwable, s: String? = null, vararg args: Any?) {
        if (isEnabled()) {
            Logger.tag(tagPrefix).error(t, s, args)
        } else {
            FirebaseCrashlytics.getInstance().recordException(t)
        }

    }

    fun logException(t: Throwable, s: String? = null, vararg args: Any?) {
        logger?.error(t, s, args)
    }


    companion object {
        @Volatile
        private var instance: PGLogger? = null

        /**
         * Always off, so only logError has an effect, and a tag set by withTag stays pending.
         */
        private fun isEnabled(): Boolean = false

        @get:JvmName("loggerInstance")
        val logger: PGLogger get() = getLogger()

        fun getLogger(): PGLogger = getOrInitSynchronized(instance, this) {
            val logger = PGLogger()
            // Every tag starts with this prefix: withTag("Amp") yields "[PG]Amp".
            logger.tagPrefix = "[PG]"
            instance = logger
            instance!!
        }

    }
}
