/*
 * Requests the type of a source range through "ideGetElementType", with an optional element and
 * file to commit before the request. Reply parsing and statistics come from the shared base; this
 * class adds the cache freshness check and a copy that forces a return type.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.google.gson.JsonObject
import com.intellij.lang.typescript.compiler.TypeScriptService
import com.intellij.lang.typescript.compiler.TypeScriptServiceQueueCommand
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement

class TypeScriptGetElementTypeCommand(
  args: TypeScriptGetElementTypeRequestArgs,
  elementToCommit: PsiElement?,
  fileToCommit: VirtualFile?,
) : TypeScriptGetElementTypeCommandBase<TypeScriptGetElementTypeRequestArgs>("ideGetElementType", args, elementToCommit, fileToCommit) {
  override fun getProtocolSupport(): ProtocolSupport {
    return UniversalSupport(true)
  }

  override fun isResponseUpToDate(service: TypeScriptService, cachedResponse: JsonObject): Boolean {
    // Freshness of a cached reply is decided by the service's type evaluation support, not by this
    // command.
    return service.typeEvaluationSupport.isGetElementTypeResponseUpToDate(cachedResponse)
  }

  override fun copyWithForceReturn(): TypeScriptGetElementTypeCommandBase<TypeScriptGetElementTypeRequestArgs> {
    // Only forceReturnType changes; the data-class copy keeps file, range and the other arguments.
    return TypeScriptGetElementTypeCommand(arguments.copy(forceReturnType = true), elementToCommit, fileToCommit)
  }
}
