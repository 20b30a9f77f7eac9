package com.intellij.lang.typescript.compiler

import com.intellij.javascript.nodejs.TypeScriptPackage
import com.intellij.lang.javascript.service.JSLanguageServiceQueueImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile

/**
 * The TypeScript service of a project, started for the first script file asked about and disposed with the project.
 */
object TypeScriptServiceHolder {
  private val SERVICE = Key.create<TypeScriptService>("TypeScriptServiceHolder.service")
  private val SCRIPT_EXTENSIONS = setOf("ts", "tsx", "mts", "cts", "js", "jsx", "mjs", "cjs")

  /**
   * Null for a file the service does not handle (not a script).
   */
  fun getForFile(project: Project, file: VirtualFile?): TypeScriptService? {
    if (file == null || file.extension?.lowercase() !in SCRIPT_EXTENSIONS) return null
    project.getUserData(SERVICE)?.let { return it }
    synchronized(this) {
      project.getUserData(SERVICE)?.let { return it }
      val queue = JSLanguageServiceQueueImpl(project, TypeScriptPackage.commandLine("ide-typescript-service.js"))
      return TypeScriptService(project, queue).also {
        Disposer.register(project, it)
        project.putUserData(SERVICE, it)
      }
    }
  }
}
