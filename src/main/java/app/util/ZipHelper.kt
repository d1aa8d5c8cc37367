/*
 * Wraps zip4j to pack a directory into a zip file, with entries stored uncompressed, and to unpack
 * a zip into a folder.
 */
package app.util

import java.io.File
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod

object ZipHelper {
    @Throws(ZipException::class)
    fun zipFolderContents(toZipFolder: File, zipFile: File) {
        // STORE writes entries without compression, so the level setting does not reduce their
        // size.
        val params = ZipParameters().apply {
            compressionMethod = CompressionMethod.STORE
            compressionLevel = CompressionLevel.FASTEST
        }
        // The folder's direct children are passed as the entries, so the folder itself does not
        // become an entry. toZipFolder must be a readable directory, since listFiles returns null
        // otherwise.
        ZipFile(zipFile).addFiles(
            toZipFolder.listFiles().toList(),
            params
        )
    }

    @Throws(ZipException::class)
    fun zipFolder(toZipFolder: File, zipFile: File) {
        val params = ZipParameters().apply {
            compressionMethod = CompressionMethod.STORE
            compressionLevel = CompressionLevel.FASTEST
        }
        // Unlike zipFolderContents, this makes the folder itself the top-level entry, with its
        // contents under it.
        ZipFile(zipFile).addFolder(
            toZipFolder,
            params
        )
    }

    @Throws(ZipException::class)
    fun extractZip(zipFile: File, folder: String) {
        ZipFile(zipFile).extractAll(folder)
    }
}
