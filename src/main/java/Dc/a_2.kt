package Dc

import logging.Logger

/**
 * The app's log under its obfuscated name, as one purchase check still calls it: a_2.a is the default
 * channel. Its call goes to the one Logger.
 */
class a_2(private val channel: Logger) {

    fun a(message: String?, vararg args: Any?) = channel.debug(message, *args)

    companion object {
        val a = a_2(Logger)
    }
}
