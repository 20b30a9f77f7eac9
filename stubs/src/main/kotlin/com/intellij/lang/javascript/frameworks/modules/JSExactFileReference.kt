// Stand-in for the JavaScript plug-in's package resolution: the entry file of an npm package folder, named by its
// package.json (the processor's fields, in order) or else its index file.
package com.intellij.lang.javascript.frameworks.modules

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.intellij.lang.typescript.modules.TypeScriptNodeSearchProcessor
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.NewVirtualFile
import java.nio.file.Files

object JSExactFileReference {
  @JvmStatic fun resolveForNpmPackages(packageDir: VirtualFile, processor: TypeScriptNodeSearchProcessor): VirtualFile? {
    val dir = packageDir.toNioPath()
    val packageJson = dir.resolve("package.json").takeIf { Files.isRegularFile(it) }?.let { JsonParser.parseString(Files.readString(it)) as? JsonObject }
    val named = processor.packageJsonFields.mapNotNull { packageJson?.get(it)?.asString }
    val candidates = named.flatMap { name -> listOf(name) + processor.extensions.map { name.removeSuffix(".js") + it } } + processor.extensions.map { "index$it" }
    return candidates.map { dir.resolve(it).normalize() }.firstOrNull { Files.isRegularFile(it) }?.let { NewVirtualFile(it) }
  }
}
