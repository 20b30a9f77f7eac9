// Stand-in for the host's mod commands: a file created with its text.
package com.intellij.modcommand

data class ModCreateFile(val path: String, val text: String) : ModCommand
