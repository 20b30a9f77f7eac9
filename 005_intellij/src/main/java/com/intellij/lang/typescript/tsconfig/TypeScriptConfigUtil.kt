package com.intellij.lang.typescript.tsconfig

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

object TypeScriptConfigUtil {
  /**
   * The config types of the file are evaluated with: the config that includes it, or with [orParentConfig] the
   * nearest one above it.
   */
  @JvmStatic fun getTypeEvalLocationConfig(project: Project, file: VirtualFile, orParentConfig: Boolean): TypeScriptConfig? {
    val service = TypeScriptConfigService.getInstance(project) ?: return null
    return if (orParentConfig) service.getPreferableOrParentConfig(file) else service.getPreferableConfig(file)
  }

  /**
   * The nearest file named [name] in the file's folder or a folder above it.
   */
  @JvmStatic fun getParentConfigWithName(file: VirtualFile, name: String): VirtualFile? =
    generateSequence(file.parent) { it.parent }.firstNotNullOfOrNull { dir -> dir.findChild(name)?.takeIf { !it.isDirectory } }
}
