// Stand-in for the IDE's Node.js support: runs a script it ships (a resource of this folder) with node, where the
// typescript package (npm) resolves: the package of the tsserver found on the PATH, or the folder in ts.typescript.package.
package com.intellij.javascript.nodejs

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

object TypeScriptPackage {
  /** The typescript package folder. */
  val directory: Path by lazy {
    System.getProperty("ts.typescript.package")?.let { return@lazy Path.of(it) }
    val tsserver = System.getenv("PATH").orEmpty().split(java.io.File.pathSeparator).map { Path.of(it, "tsserver") }.firstOrNull { Files.isExecutable(it) }
      ?: error("The typescript package is not installed: no tsserver on the PATH (npm install -g typescript)")
    tsserver.toRealPath().parent.parent
  }

  /** A command line that runs the script [resource] (under typescript-service/) with node. */
  fun commandLine(resource: String): ProcessBuilder {
    val script = Files.createTempFile("ide-", "-$resource")
    script.toFile().deleteOnExit()
    TypeScriptPackage::class.java.getResourceAsStream("/typescript-service/$resource").use { input ->
      Files.copy(requireNotNull(input) { "No resource $resource" }, script, StandardCopyOption.REPLACE_EXISTING)
    }
    return ProcessBuilder("node", script.toString()).also { it.environment()["NODE_PATH"] = directory.parent.toString() }
  }
}
