package app.helpers

/**
 * With no space, the whole string is returned; split never yields an empty list, so first() cannot
 * throw.
 */
val String.firstWord
    get() = split(" ").first()
val String.parseHttpUrl: okhttp3.l_2
    get() = okhttp3.l_2.a.c(okhttp3.j_2.z, this)
