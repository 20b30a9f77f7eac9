package com.intellij.lang.typescript.compiler.languageService

import java.nio.file.Files
import java.nio.file.Path

/**
 * The templates of one downloaded diagnostic messages file, by their diagnostic code, read from [codeToTemplate]
 * when first asked for and again when another file (or a newer copy of it) is asked for.
 */
class DiagnosticTemplatesMemoryCache(private val codeToTemplate: (Path) -> Sequence<Pair<Int, String>>) {
  /**
   * Which templates are wanted: those of one diagnostic code.
   */
  class GetCriteria(val code: Int)

  private class Loaded(val file: Path, val modified: Long, val templates: Map<Int, List<String>>)

  @Volatile
  private var loaded: Loaded? = null

  fun getTemplates(file: Path, criteria: GetCriteria): List<String> {
    val modified = Files.getLastModifiedTime(file).toMillis()
    val current = loaded?.takeIf { it.file == file && it.modified == modified }
      ?: Loaded(file, modified, codeToTemplate(file).groupBy({ it.first }, { it.second })).also { loaded = it }
    return current.templates[criteria.code].orEmpty()
  }

  fun cleanup() {
    loaded = null
  }
}
