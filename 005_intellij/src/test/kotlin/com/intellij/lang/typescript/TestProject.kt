/*
 * Builds the fixture the TypeScript tests share: files are written under a fresh temp folder, the
 * config file type is bound to tsconfig names, and the config service and the script parser are
 * registered with the project. Tests then find files through the local file system by their names
 * relative to that folder.
 */
package com.intellij.lang.typescript

import com.intellij.lang.javascript.psi.impl.JSPsiBuilder
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigFileType
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigServiceImpl
import com.intellij.openapi.fileTypes.ExactFileNameMatcher
import com.intellij.openapi.fileTypes.WildcardFileNameMatcher
import com.intellij.openapi.fileTypes.ex.FileTypeManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import java.nio.file.Files
import java.nio.file.Path

/** A project over a temp folder with the given files, and the TypeScript plug-in loaded as the host loads it. */
class TestProject(files: Map<String, String>) {
  val dir: Path = Files.createTempDirectory("ts-test")
  val project = Project("test", dir.toString())

  init {
    // Parent folders are created first, so nested names such as lib/util.js work; each text is
    // written as given.
    for ((name, text) in files) dir.resolve(name).also { Files.createDirectories(it.parent) }.let { Files.writeString(it, text) }
    val fileTypes = FileTypeManagerEx.getInstanceEx()
    // The file type manager is global, so the two name patterns are added only while the type has
    // no associations yet.
    if (fileTypes.getAssociations(TypeScriptConfigFileType).isEmpty()) {
      fileTypes.associate(TypeScriptConfigFileType, ExactFileNameMatcher("tsconfig.json"))
      fileTypes.associate(TypeScriptConfigFileType, WildcardFileNameMatcher("tsconfig.*.json"))
    }
    project.registerService(TypeScriptConfigService::class.java, TypeScriptConfigServiceImpl(project))
    PsiManager.registerParser(JSPsiBuilder::parse, *JSPsiBuilder.EXTENSIONS.toTypedArray())
  }

  /**
   * Throws through !! when no such file exists.
   */
  fun file(name: String): VirtualFile = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(name))!!

  /**
   * Relative path from the temp folder, e.g. lib/tsconfig.json; a null file gives null.
   */
  fun name(file: VirtualFile?): String? = file?.let { dir.relativize(it.toNioPath()).toString() }
}
