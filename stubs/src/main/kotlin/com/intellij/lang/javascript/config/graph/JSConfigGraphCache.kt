// Stand-in for the JavaScript plug-in's graph cache: the import graph of each config as last read (rooted at the files it includes),
// of one file, and of the whole project (rooted at every script in its content roots).
package com.intellij.lang.javascript.config.graph

import com.intellij.lang.typescript.tsconfig.TypeScriptConfig
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.NewVirtualFile
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class JSConfigGraphCache(private val project: Project) {
  private val graphs = ConcurrentHashMap<Any, JSImportGraph>()

  fun getGraph(config: TypeScriptConfig): JSImportGraph = graphs.getOrPut(config) {
    JSImportGraph { scripts(listOf(config.configDirectory)).filter { config.includes(it) } }
  }

  fun getFileScopeGraph(file: VirtualFile): JSImportGraph = graphs.getOrPut(file) { JSImportGraph { listOf(file) } }

  fun getProjectScopeGraph(file: VirtualFile): JSImportGraph =
    graphs.getOrPut(project) { JSImportGraph { scripts(ProjectRootManager.getInstance(project).contentRoots.toList()) } }

  /** Whether the file is in the config's program: included by it, or imported from a file that is. */
  fun isConfigInclude(file: VirtualFile, config: TypeScriptConfig): Boolean = getGraph(config).containsFile(file)

  private fun scripts(roots: List<VirtualFile>): List<VirtualFile> = roots.flatMap { root ->
    Files.walk(root.toNioPath()).use { paths ->
      paths.filter { Files.isRegularFile(it) && "/node_modules/" !in it.toString() && SCRIPT.matches(it.fileName.toString()) }.map { NewVirtualFile(it) }.toList()
    }
  }

  companion object {
    private val SCRIPT = Regex(".*\\.(ts|tsx|mts|cts|js|jsx|mjs|cjs)")
    @JvmStatic fun getService(project: Project): JSConfigGraphCache = project.service()
  }
}
