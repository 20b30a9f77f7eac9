// Stand-in for the host's command processor: a command runs its action as one undoable step (no undo is kept here); the current command's name is known while it runs.
package com.intellij.openapi.command

import com.intellij.openapi.project.Project

class CommandProcessor {
  private val current = ThreadLocal<String?>()

  val currentCommandName: String? get() = current.get()

  fun executeCommand(project: Project?, command: Runnable, name: String?, groupId: Any?) {
    val previous = current.get()
    current.set(name ?: "")
    try { command.run() } finally { current.set(previous) }
  }

  companion object {
    private val instance = CommandProcessor()
    @JvmStatic fun getInstance(): CommandProcessor = instance
  }
}
