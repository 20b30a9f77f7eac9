// Stand-in for the host's mod command executor: carries out commands interactively (in an editor) or in batch.
package com.intellij.modcommand

import com.intellij.openapi.editor.Editor

interface ModCommandExecutor {
  fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?)

  fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult

  sealed interface BatchExecutionResult

  enum class Result : BatchExecutionResult { SUCCESS, INTERACTIVE, NOTHING, ABORT, CONFLICTS }

  data class ExecutionResultWithMessage(val message: String) : BatchExecutionResult
}
