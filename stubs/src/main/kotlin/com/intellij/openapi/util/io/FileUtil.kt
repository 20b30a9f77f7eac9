// Stand-in for the host's file helpers: text written to a file, its folders made first.
package com.intellij.openapi.util.io

import java.io.File

object FileUtil {
  @JvmStatic fun writeToFile(file: File, text: String) {
    file.parentFile?.mkdirs()
    file.writeText(text)
  }
}
