package com.jetbrains.rdserver.unattendedHost

import java.nio.file.Files
import java.nio.file.Path

/** The backend installed in a custom place (the system property idea.home.path): that place must be a folder. */
internal object CustomInstallPathHelper {
  fun checkPath() {
    val home = System.getProperty("idea.home.path") ?: return
    require(Files.isDirectory(Path.of(home))) { "The IDE home $home is not a folder" }
  }
}
