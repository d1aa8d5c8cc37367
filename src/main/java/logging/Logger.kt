/*
 * Writes log lines through android.util.Log at a priority, under the tag the Logger was built
 * with. Each level method, short or long named, passes its priority and any throwable to write,
 * which builds the text and prints it. tag and the names after it make a new channel with another
 * tag. Every property of the companion returns the companion itself.
 */
package logging

import android.util.Log
import com.ixbevik.spark.utilities.PGLogger

/**
 * The app's log. A channel writes to android.util.Log under its tag; the companion is the default
 * channel, which the code also reaches as Logger.factory, Logger.instance, Logger.logFactory and
 * its other names.
 */
open class Logger(private val tagName: String) {

    class LogChannel(tag: String) : Logger(tag)

    /**
     * Each call builds a new channel and nothing is cached, so two calls with one tag give two
     * separate objects that log alike.
     */
    fun tag(tag: String): LogChannel = LogChannel(tag)

    fun channel(tag: String): LogChannel = tag(tag)

    fun forTag(tag: String): LogChannel = tag(tag)

    fun withTag(tag: String): LogChannel = tag(tag)

    /**
     * Returns PGLogger's own logger, not this Logger or a channel of it.
     */
    fun getInstance(): PGLogger = PGLogger.getLogger()

    fun log(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    fun atAirKit(message: String?) = write(Log.DEBUG, null, message, emptyArray())

    fun verbose(message: String?, vararg args: Any?) = write(Log.VERBOSE, null, message, args)

    fun v(message: String?, vararg args: Any?) = write(Log.VERBOSE, null, message, args)

    fun debug(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    fun d(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)

    fun info(message: String?, vararg args: Any?) = write(Log.INFO, null, message, args)

    fun info(t: Throwable?, message: String?, vararg args: Any?) = write(Log.INFO, t, message, args)

    fun i(message: String?, vararg args: Any?) = write(Log.INFO, null, message, args)

    fun warn(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)

    fun warn(t: Throwable?, message: String?, vararg args: Any?) = write(Log.WARN, t, message, args)

    fun w(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)

    fun error(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)

    /**
     * With message left null, error(t) logs only the stack trace.
     */
    fun error(t: Throwable?, message: String? = null, vararg args: Any?) = write(Log.ERROR, t, message, args)

    fun e(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)

    fun e(t: Throwable?) = write(Log.ERROR, t, null, emptyArray())

    private fun write(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
        var text = message ?: ""
        // contentDeepToString also prints nested arrays: message "x" with args 1 and "a" gives "x
        // [1, a]".
        if (args.isNotEmpty()) text += " " + args.contentDeepToString()
        // The stack trace starts on its own line after the text.
        if (t != null) text += "\n" + Log.getStackTraceString(t)
        Log.println(priority, tagName, text)
    }

    companion object : Logger("Spark") {
        val factory: Logger get() = this
        val factoryNonNull: Logger get() = this
        val logFactory: Logger get() = this
        /**
         * Without this name, LogFactory and logFactory would both compile to getLogFactory and
         * clash on the JVM.
         */
        @get:JvmName("getLogFactoryChannel")
        val LogFactory: Logger get() = this
        val instance: Logger get() = this
        val logger: Logger get() = this
        val log: Logger get() = this
        val forest: Logger get() = this
    }
}
