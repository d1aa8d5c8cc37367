/*
 * Extension helpers that copy a directory tree file by file, read a display name for a file or
 * content Uri, and stream an OkHttp response body into a file.
 */
package com.ixbevik.spark.utilities

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import okhttp3.ResponseBody

// Extension helpers for copying files, resolving URI names, and writing response bodies.
fun File.copyRecursively(dest: File) {
    // mkdirs also creates missing parents; if this File is not a directory, listFiles is null and
    // only dest gets created.
    if (!dest.exists()) dest.mkdirs()
    listFiles()?.forEach { child ->
        if (child.isDirectory) child.copyRecursively(File(dest, child.name))
        else child.copyFile(File(dest, child.name))
    }
}

/**
 * Overwrites dest, and both streams are closed by use even when the copy throws.
 */
fun File.copyFile(dest: File) {
    FileInputStream(this).use { input ->
        FileOutputStream(dest).use { output ->
            input.copyTo(output)
        }
    }
}

/**
 * A file Uri gives its last path segment, and a content Uri gives DISPLAY_NAME from the first row.
 * Any other scheme, a null cursor, a missing column or no rows gives "".
 */
fun Uri.getFileName(context: Context): String {
    val scheme = scheme ?: ""
    if (scheme.equals(ContentResolver.SCHEME_FILE)) {
        return lastPathSegment ?: "unknown"
    } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
        context.contentResolver.query(this, null, null, null, null).use {
            return it?.run {
                val nameIndex = getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // getColumnIndex returns -1 when the provider has no DISPLAY_NAME column.
                if (nameIndex >= 0 && moveToFirst()) getString(nameIndex) else null
            } ?: ""
        }
    }
    return ""
}

@Throws(FileNotFoundException::class)
fun File.writeBodyToFile(body: ResponseBody) {
    body.byteStream().use { inputStream ->
        FileOutputStream(this).use { outputStream ->
            inputStream.use {
                val buffer = ByteArray(4 * 1024) // 4k
                var read: Int
                // read returns -1 at the end of the stream; each pass writes only the bytes read,
                // which may be fewer than the buffer size.
                while (inputStream.read(buffer).also { read = it } != -1) {
                    outputStream.write(buffer, 0, read)
                }
                // Flushes before the enclosing use blocks close the file stream.
                outputStream.flush()
            }
        }
    }
}
