// Stand-in for the JavaScript plug-in's import graph: its root files and every file they import, transitively, by
// relative module names (import ... from "./x", export ... from, import("./x"), require("./x")).
package com.intellij.lang.javascript.config.graph

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileWithId
import com.intellij.openapi.vfs.newvfs.NewVirtualFile
import java.nio.file.Files

/**
 * Walks breadth-first from the roots through relative imports once, and keeps the file set until
 * initialize(true) collects it again.
 */
class JSImportGraph(private val roots: () -> Collection<VirtualFile>) {
  @Volatile private var nodes: Set<VirtualFile>? = null
  private val ids: Set<Int> get() = initialize().mapTo(HashSet()) { getFileId(it) }

  fun initialize(): Set<VirtualFile> = initialize(false)

  /** Collects the graph's files; again when [force] is set. */
  @Synchronized fun initialize(force: Boolean): Set<VirtualFile> {
    nodes?.takeIf { !force }?.let { return it }
    val result = LinkedHashSet<VirtualFile>()
    val queue = ArrayDeque(roots())
    while (queue.isNotEmpty()) {
      val file = queue.removeFirst()
      // Skips invalid files; a file already seen is not queued again, so import cycles end.
      if (file.isValid && result.add(file)) queue.addAll(imports(file))
    }
    return result.also { nodes = it }
  }

  fun getNodes(): Set<VirtualFile> = initialize()
  fun containsFile(file: VirtualFile): Boolean = file in initialize()
  fun containsId(id: Int): Boolean = id in ids

  companion object {
    private val IMPORT = Regex("""(?:\bfrom\s*|\bimport\s*\(?\s*|\brequire\s*\(\s*)["'](\.{1,2}/[^"']*)["']""")
    private val EXTENSIONS = listOf("", ".ts", ".tsx", ".d.ts", ".mts", ".cts", ".js", ".jsx", ".mjs", ".cjs", "/index.ts", "/index.d.ts", "/index.js")

    @JvmStatic fun getFileId(file: VirtualFile): Int = (file as? VirtualFileWithId)?.id ?: 0

    private fun imports(file: VirtualFile): List<VirtualFile> {
      if (file.isDirectory) return emptyList()
      val dir = file.toNioPath().toAbsolutePath().parent
      return IMPORT.findAll(Files.readString(file.toNioPath())).mapNotNull { match ->
        EXTENSIONS.map { dir.resolve(match.groupValues[1] + it).normalize() }.firstOrNull { Files.isRegularFile(it) }?.let { NewVirtualFile(it) }
      }.toList()
    }
  }
}
