package app.helpers

import java.util.regex.Pattern

val String.ensureHttpScheme: String
    get() {
        // An empty string is returned unchanged rather than becoming a bare prefix.
        if (isNullOrEmpty()) {
            return this
        }
        return when {
            !contains("http://") && !contains("https://") -> "http://$this"
            else -> this
        }
    }
val String.isValidUrl: Boolean
    get() {
        val urlMatcher = Pattern.compile("https?://(www\\.)?[-a-zA-Z0-9@:%._+~#=]{1,256}\\.[a-z]{2,63}\\b([-a-zA-Z0-9@:%_+.~#?&/=]*)", Pattern.CASE_INSENSITIVE)
        return urlMatcher.matcher(this).matches()
    }
