// Stand-in for the host's paths: the system folder (caches, downloads) is the property idea.system.path, else a folder in the temp directory.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  @JvmStatic fun getSystemPath(): String =
    System.getProperty("idea.system.path") ?: Path.of(System.getProperty("java.io.tmpdir"), "idea-system").toString()
}
