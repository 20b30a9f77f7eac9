// Stand-in for the host's mod commands: a choice among members, made in a dialog.
package com.intellij.modcommand

data class ModChooseMember(val title: String, val members: List<String>) : ModCommand
