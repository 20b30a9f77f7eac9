// Stand-in for the host's mod commands: a file deleted.
package com.intellij.modcommand

data class ModDeleteFile(val path: String) : ModCommand
