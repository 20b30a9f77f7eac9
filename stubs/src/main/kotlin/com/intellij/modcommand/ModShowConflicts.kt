// Stand-in for the host's mod commands: the conflicts of a change, shown before the next step.
package com.intellij.modcommand

data class ModShowConflicts(val conflicts: List<String>, val nextStep: ModCommand) : ModCommand
