package com.ixvonix.lib

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * File helpers for the task folders and the request cache.
 */
object FileUtils {
    /**
     * Makes [dir] and its missing parents.
     */
    @JvmStatic
    fun ensureDirectory(dir: File) {
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    @JvmStatic
    fun exists(path: String?): Boolean = ParseUtils.fileExists(path)

    @JvmStatic
    fun isFileExists(path: String?): Boolean = ParseUtils.fileExists(path)

    @JvmStatic
    @Throws(IOException::class)
    fun readText(path: String): String = File(path).readText()

    /**
     * Extracts every entry of the zip at [zipPath] into [folder], keeping the entries' folders, and
     * replaces files already there. Returns false when the zip cannot be read or a file not written.
     */
    @JvmStatic
    fun unzip(zipPath: String, folder: String): Boolean {
        return try {
            val root = File(folder).canonicalPath
            ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val target = File(folder, entry.name)
                    val path = target.canonicalPath
                    if (path != root && !path.startsWith(root + File.separator)) {
                        throw IOException("Zip entry outside target folder: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        ensureDirectory(target)
                    } else {
                        target.parentFile?.let { ensureDirectory(it) }
                        target.outputStream().use { zip.copyTo(it) }
                    }
                    zip.closeEntry()
                    entry = zip.nextEntry
                }
            }
            true
        } catch (e: IOException) {
            false
        }
    }
}
