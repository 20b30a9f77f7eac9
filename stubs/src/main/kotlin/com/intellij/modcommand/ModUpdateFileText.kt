// Stand-in for the host's mod commands: the text of a file changed.
package com.intellij.modcommand

data class ModUpdateFileText(val path: String, val oldText: String, val newText: String) : ModCommand
