// Stand-in for the host's path helpers: a file or folder deleted with all it holds.
package com.intellij.util.io

import java.nio.file.Files
import java.nio.file.Path

fun Path.delete() {
  if (!Files.exists(this)) return
  Files.walk(this).use { paths -> paths.sorted(Comparator.reverseOrder()).forEach(Files::delete) }
}
