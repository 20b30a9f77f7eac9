// Stand-in for the host's mod commands: what an intention or quick fix does, as a value an executor carries out (the kinds the stand-in knows).
package com.intellij.modcommand

sealed interface ModCommand {
  companion object {
    /** A command that tells the user [message] as an error. */
    @JvmStatic fun error(message: String): ModCommand = ModDisplayMessage(message, ModDisplayMessage.MessageKind.ERROR)

    @JvmStatic fun nop(): ModCommand = ModNothing
  }
}
