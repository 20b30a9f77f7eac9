package com.intellij.lang.typescript.compiler

import com.google.gson.Gson
import com.intellij.lang.javascript.service.JSLanguageServiceQueue
import com.intellij.lang.javascript.service.normalizedNameAndPath
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptInlayHintsCommand
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptInlayHintsRequestArgs
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.InlayHintItem
import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap

/**
 * The TypeScript service of a project: runs commands through its queue and keeps each answer, which a later run of
 * the same command (same name and arguments) reuses while the command says it is up to date.
 */
class TypeScriptService(val project: Project, private val queue: JSLanguageServiceQueue) : Disposable {
  val typeEvaluationSupport: TypeScriptServiceEvaluationSupport = TypeScriptServiceEvaluationSupport(this)
  private val gson = Gson()
  private val answers = Collections.synchronizedMap(HashMap<String, Any>())
  private val answerStamps = Collections.synchronizedMap(WeakHashMap<Any, Long>())

  /**
   * The command's result; null when the service does not answer it or gave no result. A failed command ends in an
   * IOException with the service's message.
   */
  suspend fun <T : JSLanguageServiceObject, R> execute(command: TypeScriptServiceQueueCommand<T, R>): R? {
    if (!command.getProtocolSupport().isSupported(this)) return null
    val request = TypeScriptServiceRequest(this, command)
    val key = command.command + gson.toJson(command.arguments)
    @Suppress("UNCHECKED_CAST")
    val cached = answers[key] as R?
    val result = if (cached != null && command.isResponseUpToDate(this, cached)) cached
    else {
      val stamp = documentsStamp()
      val answer = queue.execute(command) ?: return null
      if (!answer.success) throw IOException("${command.command}: ${answer.message?.lineSequence()?.firstOrNull()}")
      request.wasExecuted = true
      command.processResult(answer.body)?.also {
        answers[key] = it
        answerStamps[it] = stamp
      }
    }
    command.onServiceTaskCompleted(request)
    return result
  }

  /**
   * The hints the service gives for [range] of the file; null when the service gave none.
   */
  suspend fun getInlayHints(file: PsiFile, range: TextRange): Array<InlayHintItem>? {
    val name = file.virtualFile?.normalizedNameAndPath() ?: return null
    val hints = execute(TypeScriptInlayHintsCommand(TypeScriptInlayHintsRequestArgs(name, range.startOffset, range.length))) ?: return null
    return gson.fromJson(hints, Array<InlayHintItem>::class.java)
  }

  /** A stamp of the open documents' texts: it changes whenever one of them does. */
  internal fun documentsStamp(): Long =
    FileEditorManager.getInstance(project).openFiles.sumOf { FileDocumentManager.getInstance().getDocument(it)?.modificationStamp ?: 0L }

  internal fun answerDocumentsStamp(answer: Any): Long? = answerStamps[answer]

  override fun dispose() = queue.dispose()
}
