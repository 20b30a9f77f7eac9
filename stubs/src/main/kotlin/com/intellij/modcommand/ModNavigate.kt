// Stand-in for the host's mod commands: the caret moved in a file.
package com.intellij.modcommand

data class ModNavigate(val path: String, val offset: Int) : ModCommand
