package com.intellij.lang.typescript.compiler

import com.google.gson.JsonElement
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.ProtocolSupport
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.UniversalSupport
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement

/**
 * A command of the TypeScript service: its name, its arguments, and the element or file whose current text the
 * service must have first.
 */
abstract class TypeScriptServiceQueueCommand<T : JSLanguageServiceObject, R>(
  override val command: String,
  override val arguments: T,
  val elementToCommit: PsiElement? = null,
  val fileToCommit: VirtualFile? = null,
) : JSLanguageServiceCommand {
  override val filesToCommit: List<VirtualFile>
    get() = listOfNotNull(fileToCommit, elementToCommit?.containingFile?.virtualFile).distinct()

  /**
   * The result from the body of the service's answer.
   */
  abstract fun processResult(answer: JsonElement): R?

  /**
   * Which services answer the command.
   */
  open fun getProtocolSupport(): ProtocolSupport = UniversalSupport(true)

  /**
   * Whether an answer given earlier to the same command may be used instead of asking again; by default it may not.
   */
  open fun isResponseUpToDate(service: TypeScriptService, cachedResponse: R): Boolean = false

  open fun onServiceTaskCompleted(task: TypeScriptServiceRequest<T, R, *>) {}
}
