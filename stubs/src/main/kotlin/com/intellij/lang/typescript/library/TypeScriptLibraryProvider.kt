// Stand-in for the TypeScript plug-in's libraries: the predefined ones (the typescript package's lib*.d.ts) and the
// custom typings of the project (node_modules/@types); both are visible from every file.
package com.intellij.lang.typescript.library

import com.intellij.javascript.nodejs.TypeScriptPackage
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.newvfs.NewVirtualFile
import it.unimi.dsi.fastutil.ints.IntOpenHashSet
import it.unimi.dsi.fastutil.ints.IntSet
import java.nio.file.Files
import java.nio.file.Path

@Service(Service.Level.PROJECT)
class TypeScriptLibraryProvider(private val project: Project) {
  private val predefined: IntSet by lazy {
    ids(runCatching { TypeScriptPackage.directory.resolve("lib") }.getOrNull()) { it.fileName.toString().let { name -> name.startsWith("lib") && name.endsWith(".d.ts") } }
  }
  private val custom: IntSet by lazy { ids(project.basePath?.let { Path.of(it, "node_modules", "@types") }) { it.toString().endsWith(".d.ts") } }

  fun getLibrariesIds(predefinedLibraries: Boolean): IntSet = if (predefinedLibraries) predefined else custom

  fun getEffectiveLibrariesIds(): IntSet = IntOpenHashSet(predefined).apply { addAll(custom) }

  private fun ids(dir: Path?, filter: (Path) -> Boolean): IntSet {
    val result = IntOpenHashSet()
    if (dir != null && Files.isDirectory(dir)) Files.walk(dir).use { paths -> paths.filter { Files.isRegularFile(it) && filter(it) }.forEach { result.add(NewVirtualFile(it).id) } }
    return result
  }

  companion object {
    @JvmStatic fun getService(project: Project): TypeScriptLibraryProvider = project.service()
  }
}
