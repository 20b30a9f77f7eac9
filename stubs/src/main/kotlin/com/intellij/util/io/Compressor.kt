// Stand-in for the host's archive writer: a zip archive of files and bytes added under entry names.
package com.intellij.util.io

import java.io.Closeable
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

abstract class Compressor : Closeable {
  class Zip(file: File) : Compressor() {
    private val out = ZipOutputStream(Files.newOutputStream(file.toPath()))

    fun addFile(entryName: String, file: Path) = addFile(entryName, Files.readAllBytes(file))

    fun addFile(entryName: String, content: ByteArray) {
      out.putNextEntry(ZipEntry(entryName))
      out.write(content)
      out.closeEntry()
    }

    /** Adds every file under [directory], named by its relative path under [prefix]. */
    fun addDirectory(prefix: String, directory: Path) {
      Files.walk(directory).use { paths ->
        paths.filter { Files.isRegularFile(it) }.forEach { addFile(prefix + "/" + directory.relativize(it).toString().replace(File.separatorChar, '/'), it) }
      }
    }

    override fun close() = out.close()
  }
}
