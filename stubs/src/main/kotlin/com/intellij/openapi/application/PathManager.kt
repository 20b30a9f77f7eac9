// Stand-in for the host's paths: the system folder (caches, downloads) is the property idea.system.path, else a folder in the temp directory.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  /** The configuration folder: the property idea.config.path, else a folder in the temp directory. */
  @JvmStatic fun getConfigDir(): Path =
    Path.of(System.getProperty("idea.config.path") ?: Path.of(System.getProperty("java.io.tmpdir"), "idea-config").toString())

  /** The log folder: the property idea.log.path, else a folder in the temp directory. */
  @JvmStatic fun getLogPath(): String =
    System.getProperty("idea.log.path") ?: Path.of(System.getProperty("java.io.tmpdir"), "idea-log").toString()

  @JvmStatic fun getLogDir(): Path = Path.of(getLogPath())
  /** The config folder the IDE was started with (the same as [getConfigDir] here, where no folder is overridden). */
  @JvmStatic fun getOriginalConfigDir(): Path = getConfigDir()

  @JvmStatic fun getSystemPath(): String =
    System.getProperty("idea.system.path") ?: Path.of(System.getProperty("java.io.tmpdir"), "idea-system").toString()
}
