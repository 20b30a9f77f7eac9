// Stand-in for the host's mod command executor implementation: it keeps the commands it carried out (composites taken apart) and prints
// the messages it shows; in batch an error message is the result, a command that does nothing gives NOTHING.
package com.intellij.lang.impl.modcommand

import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModNothing
import com.intellij.openapi.editor.Editor
import java.util.concurrent.CopyOnWriteArrayList

open class ModCommandExecutorImpl : ModCommandExecutor {
  /** The commands carried out so far. */
  val executed: MutableList<ModCommand> = CopyOnWriteArrayList()

  private fun flatten(command: ModCommand): List<ModCommand> =
    if (command is ModCompositeCommand) command.commands().flatMap { flatten(it) } else listOf(command)

  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    for (each in flatten(command)) {
      if (each is ModDisplayMessage) println("[${each.kind.name.lowercase()}] ${each.messageText}")
      executed.add(each)
    }
  }

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    val commands = flatten(command)
    commands.filterIsInstance<ModDisplayMessage>().firstOrNull { it.kind == ModDisplayMessage.MessageKind.ERROR }
      ?.let { return ModCommandExecutor.ExecutionResultWithMessage(it.messageText) }
    if (commands.all { it == ModNothing }) return ModCommandExecutor.Result.NOTHING
    executed.addAll(commands)
    return ModCommandExecutor.Result.SUCCESS
  }
}
