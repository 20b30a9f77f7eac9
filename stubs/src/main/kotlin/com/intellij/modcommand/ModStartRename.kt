// Stand-in for the host's mod commands: a rename started at an offset of a file.
package com.intellij.modcommand

data class ModStartRename(val path: String, val offset: Int) : ModCommand
