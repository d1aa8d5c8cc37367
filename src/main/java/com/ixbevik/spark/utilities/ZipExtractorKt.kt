/*
 * Unpacks every entry of a zip stream into an existing directory, skipping .DS_Store files and
 * anything under __MACOSX. Each entry's canonical path is checked against the target before
 * anything is written; directory entries are created, file entries are copied in 1 KB chunks, and
 * the stream is closed at the end, so callers cannot reuse it.
 */
package com.ixbevik.spark.utilities

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

fun ZipInputStream.extractZip(dir: File, isSilent: Boolean = true) {
    val extractMessage = "extract zip in : ${dir.canonicalPath}"
    if (!isSilent) {
        print("INFO:[ZIP]: $extractMessage\n")
    }
    if (!dir.exists()) {
        throw IllegalArgumentException("${dir.canonicalPath} does not exist")
    }
    if (!dir.isDirectory) {
        throw IllegalArgumentException("${dir.canonicalPath} is not a directory")
    }
    var zipEntry: ZipEntry? = null
    while (nextEntry.also { zipEntry = it } != null) {
        if (zipEntry!!.name.split("/").last() == ".DS_Store" || zipEntry!!.name.contains("__MACOSX")) {
            continue
        }
        // Reject entries that would be written outside the target directory
        val dirPath = dir.canonicalPath
        val entryPath = File(dir, zipEntry!!.name).canonicalPath
        // Canonical paths resolve "..", so an entry "../x" lands beside dir and throws; appending
        // the separator stops a sibling such as "/data/out2" from matching "/data/out".
        if (entryPath != dirPath && !entryPath.startsWith(dirPath + File.separator)) {
            throw SecurityException("Zip entry is outside of the target directory: ${zipEntry!!.name}")
        }
        if (zipEntry!!.isDirectory) {
            val dirEntryMessage = "dir entry name : ${zipEntry!!.name}"
            if (!isSilent) {
                print("INFO:[ZIP]: $dirEntryMessage\n")
            }
            val tmpDir = File(dir, zipEntry!!.name)
            if (!tmpDir.isDirectory) {
                tmpDir.mkdirs()
            }
            continue
        }
        val entryMessage = "entry name : ${zipEntry!!.name}"
        if (!isSilent) {
            print("INFO:[ZIP]: $entryMessage\n")
        }
        File(dir, zipEntry!!.name).parentFile?.mkdirs()
        val fout = FileOutputStream(File(dir, zipEntry!!.name))
        try {
            val len = 1024
            val buf = ByteArray(len)
            var count: Int
            // read returns only the current entry's bytes and hits -1 at its end, so each file
            // receives exactly its own data.
            while (read(buf).also { count = it } > 0) {
                fout.write(buf, 0, count)
            }
            closeEntry()
        } finally {
            fout.close()
        }
    }
    close()
}
