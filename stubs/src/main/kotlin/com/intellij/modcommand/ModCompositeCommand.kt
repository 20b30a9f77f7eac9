// Stand-in for the host's mod commands: several commands carried out in turn.
package com.intellij.modcommand

data class ModCompositeCommand(private val commands: List<ModCommand>) : ModCommand {
  fun commands(): List<ModCommand> = commands
}
