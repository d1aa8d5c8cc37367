/*
 * Static logging facade: each level method passes its android.util.Log priority constant to
 * println. println looks up Logging.getLogger() on every call, so installing or clearing the
 * logger takes effect on the next message. Variants that take a Throwable append its stack trace
 * to the message and then go through the same path.
 */
package com.almelia.atshared.internal;

import com.almelia.atshared.utils.Logging;

/**
 * Log output goes via Logging.getLogger() interface object. Log output is suppressed if this is null.
 */
public abstract class Log {

    /**
     * The private constructor together with abstract keeps the class from being instantiated or
     * subclassed elsewhere.
     */
    private Log() {
    }

    @SuppressWarnings("WeakerAccess")
    public static void v(String tag, String msg, Throwable th) {
        println(android.util.Log.VERBOSE, tag, msg, th);
    }

    @SuppressWarnings("WeakerAccess")
    public static void d(String tag, String msg, Throwable th) {
        println(android.util.Log.DEBUG, tag, msg, th);
    }

    public static void i(String tag, String msg, Throwable th) {
        println(android.util.Log.INFO, tag, msg, th);
    }

    public static void w(String tag, String msg, Throwable th) {
        println(android.util.Log.WARN, tag, msg, th);
    }

    @SuppressWarnings("WeakerAccess")
    public static void e(String tag, String msg, Throwable th) {
        println(android.util.Log.ERROR, tag, msg, th);
    }

    @SuppressWarnings("WeakerAccess")
    public static void v(String tag, String msg) {
        println(android.util.Log.VERBOSE, tag, msg);
    }

    @SuppressWarnings("WeakerAccess")
    public static void d(String tag, String msg) {
        println(android.util.Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(android.util.Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(android.util.Log.WARN, tag, msg);
    }

    @SuppressWarnings("WeakerAccess")
    public static void e(String tag, String msg) {
        println(android.util.Log.ERROR, tag, msg);
    }

    public static void println(int priority, String tag, String msg ) {
        // The logger is fetched each time rather than cached, so no state is held here.
        Logging.LogInterface logger = Logging.getLogger();
        if (logger != null) {
            logger.println(priority, tag, msg);
        }
    }

    public static void println(int priority, String tag, String msg, Throwable th) {
        // The stack trace goes after a newline in the same message. Because this delegates to the
        // three-argument println, the whole message is dropped when no logger is set.
        println(priority, tag, msg + "\n" + android.util.Log.getStackTraceString(th));
    }
}
