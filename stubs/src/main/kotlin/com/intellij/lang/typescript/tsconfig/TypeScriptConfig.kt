// Stand-in for the TypeScript plug-in's parsed tsconfig.json (or jsconfig.json): its references and which files it
// includes by its "files", "include" and "exclude" lists, as the TypeScript compiler reads them.
package com.intellij.lang.typescript.tsconfig

import com.intellij.openapi.vfs.VirtualFile

class TypeScriptConfig(
  val configFile: VirtualFile,
  val references: List<VirtualFile>,
  private val files: List<String>?,
  private val include: List<String>?,
  private val exclude: List<String>?,
  private val allowJs: Boolean,
) {
  val configDirectory: VirtualFile get() = configFile.parent!!

  private val extensions: List<String>
    get() = listOf(".ts", ".tsx", ".mts", ".cts") + if (allowJs) listOf(".js", ".jsx", ".mjs", ".cjs") else emptyList()

  /** Whether the config's own lists take the file in (the files it imports aside). */
  fun includes(file: VirtualFile): Boolean {
    val relative = relativePath(file) ?: return false
    if (files != null && relative in files.map { it.removePrefix("./") }) return true
    if (extensions.none { relative.endsWith(it) }) return false
    val patterns = include ?: if (files == null) listOf("**/*") else return false
    return patterns.any { matches(it, relative) } && (exclude ?: listOf("node_modules", "bower_components", "jspm_packages")).none { matches(it, relative) }
  }

  private fun relativePath(file: VirtualFile): String? {
    val dir = configDirectory.path.trimEnd('/') + "/"
    return file.path.takeIf { it.startsWith(dir) }?.removePrefix(dir)
  }

  /** A pattern is a path relative to the config's folder: ** is any folders, * any characters but /, ? one; a pattern naming a folder takes everything in it. */
  private fun matches(pattern: String, relative: String): Boolean {
    val clean = pattern.removePrefix("./").trimEnd('/')
    val regex = clean.split("**/").joinToString("(?:.*/)?") { part ->
      part.split('*').joinToString("[^/]*") { piece -> piece.split('?').joinToString("[^/]") { Regex.escape(it) } }
    }
    return Regex(regex).matches(relative) || Regex("$regex/.*").matches(relative)
  }

  override fun toString(): String = configFile.path
}
