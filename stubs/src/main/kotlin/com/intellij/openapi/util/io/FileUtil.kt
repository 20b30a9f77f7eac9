// Stand-in for the host's file helpers: text written to a file, its folders made first.
package com.intellij.openapi.util.io

import java.io.File

object FileUtil {
  @JvmStatic fun writeToFile(file: File, text: String) {
    file.parentFile?.mkdirs()
    file.writeText(text)
  }

  @JvmStatic fun createTempFile(prefix: String, suffix: String?, deleteOnExit: Boolean): File =
    File.createTempFile(prefix, suffix).also { if (deleteOnExit) it.deleteOnExit() }

  /** The name with each character that a file name may not hold replaced by '_'. */
  @JvmStatic fun sanitizeFileName(name: String): String = name.replace(Regex("[^A-Za-z0-9._-]"), "_")
}
