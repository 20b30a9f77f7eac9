// Stand-in for the host's mod commands: a choice among actions, made in a popup.
package com.intellij.modcommand

data class ModChooseAction(val title: String, val actions: List<String>) : ModCommand
