/*
 * String helpers for the first space-separated word and for parsing into an OkHttp HttpUrl, which
 * throws on invalid input.
 */
package app.helpers

import okhttp3.HttpUrl.Companion.toHttpUrl

val String.firstWord
    get() = split(" ").first()
val String.parseHttpUrl: okhttp3.HttpUrl
    get() = this.toHttpUrl()
