/*
 * Streams the file through MessageDigest in 8 KB chunks, so the whole file is never held in
 * memory. The private constructor leaves the shared instance as the only way to get a hasher.
 */
package com.ixbevik.spark.utilities

import java.io.File
import java.security.MessageDigest

/** The MD5 of a file's bytes, as 32 lower-case hex digits. */
class Md5Hasher private constructor() {

    fun computeMd5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // "%02x" keeps leading zeros, so a byte 0x0a gives "0a".
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    companion object {
        val instance = Md5Hasher()
    }
}
