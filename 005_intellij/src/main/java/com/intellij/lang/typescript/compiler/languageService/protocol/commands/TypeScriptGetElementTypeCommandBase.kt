/*
 * Base for element-type requests. It queues them with an optional element and file to commit and
 * keeps only object replies. After each task, it tells a statistics collector whether the answer
 * came from a real call or from the cache. Subclasses pick the command name and supply the
 * forced-return copy.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.intellij.lang.javascript.psi.resolve.JSEvaluationStatisticsCollector
import com.intellij.lang.typescript.compiler.TypeScriptServiceQueueCommand
import com.intellij.lang.typescript.compiler.TypeScriptServiceRequest
import com.intellij.openapi.components.service
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.util.application

abstract class TypeScriptGetElementTypeCommandBase<T : TypeScriptGetElementTypeRequestArgsBase>(
  command: String,
  args: T,
  elementToCommit: PsiElement?,
  fileToCommit: VirtualFile?,
) : TypeScriptServiceQueueCommand<T, JsonObject>(command, args, elementToCommit = elementToCommit, fileToCommit = fileToCommit) {

  override fun processResult(answer: JsonElement): JsonObject? {
    return answer as? JsonObject
  }

  override fun onServiceTaskCompleted(task: TypeScriptServiceRequest<T, JsonObject, *>) {
    // Statistics are gathered only while the collector's state is enabled; otherwise completion
    // has no side effect.
    if (JSEvaluationStatisticsCollector.State.isEnabled()) {
      application.service<JSEvaluationStatisticsCollector>().run {
        // A task that was not executed is counted as served from the cache.
        if (task.wasExecuted) responseReceived() else responseGotFromCache()
      }
    }
  }

  /**
   * Must return a command of the same kind whose arguments have forceReturnType set to true.
   */
  abstract fun copyWithForceReturn(): TypeScriptGetElementTypeCommandBase<T>
}
