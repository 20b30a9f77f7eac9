// Stand-in for the host's remote development helper: puts the files of a folder (or the entries of a zip file) into an archive under a prefix.
package com.intellij.remoteDev.util

import com.intellij.util.io.Compressor
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipFile

fun Compressor.Zip.addAllFromZip(source: Path, prefix: String) {
  if (Files.isDirectory(source)) {
    addDirectory(prefix, source)
    return
  }
  ZipFile(source.toFile()).use { zip ->
    for (entry in zip.entries()) {
      if (!entry.isDirectory) addFile("$prefix/${entry.name}", zip.getInputStream(entry).readBytes())
    }
  }
}
