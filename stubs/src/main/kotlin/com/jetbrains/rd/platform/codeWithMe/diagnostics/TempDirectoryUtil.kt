// Stand-in for the host's diagnostics helper: deletes a temporary file or folder with all it holds.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import java.nio.file.Path

fun Path.deleteTempDirectory() {
  toFile().deleteRecursively()
}
