package Dc

import logging.Logger

/**
 * The app's log under its obfuscated name, as some files call it: a_2.a is the default channel and
 * m(tag) a tagged one. Every call goes to the one Logger.
 */
class a_2(private val channel: Logger) {

    fun m(tag: String): a_2 = a_2(Logger.tag(tag))

    fun h(message: String?, vararg args: Any?) = channel.log(message, *args)

    fun a(message: String?, vararg args: Any?) = channel.debug(message, *args)

    fun d(message: String?, vararg args: Any?) = channel.warn(message, *args)

    fun j(message: String?, vararg args: Any?) = channel.warn(message, *args)

    fun l(t: Throwable?, message: String?, vararg args: Any?) = channel.warn(t, message, *args)

    fun c(t: Throwable?, message: String?, vararg args: Any?) = channel.info(t, message, *args)

    fun e(t: Throwable?) = channel.error(t)

    fun i(t: Throwable?) = channel.error(t)

    fun f(t: Throwable?, message: String?, vararg args: Any?) = channel.error(t, message, *args)

    companion object {
        val a = a_2(Logger)
    }
}
